/*
 * Connects the expense activity's calendar icon to its onViewClicked method through a debounced
 * click listener, and removes that link when unbind is called.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class MyExpenseCalendarActivity_ViewBinding implements Unbinder {
  private MyExpenseCalendarActivity target;

  /**
   * Holds the calendar icon view so that unbind can remove its listener.
   */
  private View view2131296462;

  public MyExpenseCalendarActivity_ViewBinding(MyExpenseCalendarActivity target) {
    // Uses the window's decor view as the root that the icon is looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public MyExpenseCalendarActivity_ViewBinding(final MyExpenseCalendarActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no img_calendar view.
    view = Utils.findRequiredView(source, R.id.img_calendar, "method 'onViewClicked'");
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296462.setOnClickListener(null);
    view2131296462 = null;
  }
}
