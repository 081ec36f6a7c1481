/*
 * Connects NewLiveActivity's fields to views in the layout through ButterKnife helpers, and routes
 * clicks on four of those views to onViewClicked. The constructor looks up each view by id and
 * fails if the view is missing or has the wrong type. It keeps the clickable views so unbind can
 * detach their listeners and clear every reference.
 */
package com.dorrerio.nirvana.car.uis.activities.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class NewLiveActivity_ViewBinding implements Unbinder {
  private NewLiveActivity target;

  /**
   * Kept so unbind can remove the clear button's listener. The next three view fields serve the
   * same purpose for the start date, end date and submit views.
   */
  private View view2131296476;

  private View view2131296902;

  private View view2131296901;

  private View view2131296894;

  public NewLiveActivity_ViewBinding(NewLiveActivity target) {
    // Binds against the activity's whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewLiveActivity_ViewBinding(final NewLiveActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    // A single lookup, followed by castView, serves both the field and the click listener for this
    // view.
    view = Utils.findRequiredView(source, R.id.img_delete_title, "field 'imgDeleteTitle' and method 'onViewClicked'");
    target.imgDeleteTitle = Utils.castView(view, R.id.img_delete_title, "field 'imgDeleteTitle'", ImageView.class);
    view2131296476 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been processed, so quick repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", EditText.class);
    target.tvIntroTip = Utils.findRequiredViewAsType(source, R.id.tv_intro_tip, "field 'tvIntroTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClicked'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvHonoredGuest = Utils.findRequiredViewAsType(source, R.id.tv_honored_guest, "field 'tvHonoredGuest'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewLiveActivity target = this.target;
    // Calling unbind a second time throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgDeleteTitle = null;
    target.tvIntro = null;
    target.tvIntroTip = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.tvHonoredGuest = null;
    target.tvSubmit = null;

    // Removing the listeners keeps these views from holding the activity through the anonymous
    // listener classes after unbind.
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
  }
}
