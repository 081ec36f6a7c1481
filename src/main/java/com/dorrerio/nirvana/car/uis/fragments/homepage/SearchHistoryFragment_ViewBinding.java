/*
 * Wires the search-history screen's views to its fragment using ButterKnife: it looks up the
 * delete icon and the tag flow layout in the root view, stores them in the fragment's fields and
 * routes delete-icon clicks to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.CustomFlowLayout;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  /**
   * Keeps the delete icon view so unbind can detach its click listener after the fragment's fields
   * are cleared.
   */
  private View view2131296470;

  public SearchHistoryFragment_ViewBinding(final SearchHistoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view2131296470 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // delete calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cflTags = Utils.findRequiredViewAsType(source, R.id.cfl_tags, "field 'cflTags'", CustomFlowLayout.class);
  }

  @Override
  public void unbind() {
    SearchHistoryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDelete = null;
    target.cflTags = null;

    view2131296470.setOnClickListener(null);
    view2131296470 = null;
  }
}
