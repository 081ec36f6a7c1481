/*
 * Binds the user profile screen's views into UserProfileActivity fields and sends their clicks to
 * its onClick method. The two-argument constructor looks up each view under a root view and stores
 * it on the activity. For each clickable view it also keeps a private reference, so that unbind
 * can later detach the listener. unbind clears the activity's fields, removes every listener and
 * nulls every reference, and it may run only once per binding.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value means the bindings were already cleared.
   */
  private UserProfileActivity target;

  /**
   * Private references to each clicked view, kept only so that unbind can remove the listener. The
   * pre_v_back view has no field on the activity, so preVBackView is its only reference.
   */
  private View tvNickView;
  private View tvNameView;
  private View tvSexView;
  private View tvCompanyView;
  private View tvPositionView;
  private View tvPhoneView;
  private View tvEmailView;
  private View rlChooseAvatorView;
  private View preVBackView;

  /**
   * Uses the window's decor view as the root, so the ids are searched in the activity's whole view
   * tree; the content must already be set on the window for the lookups to succeed.
   */
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    // A required lookup throws, naming the description string, when the id is missing or the view
    // has another type. A layout without these ids therefore cannot be bound.
    target.preVRight = Utils.findRequiredViewAsType(source, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    View view;
    // findRequiredView and castView are called separately because the same view is needed twice:
    // as the typed field and as the untyped holder of the listener.
    view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onClick'");
    target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    tvNickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Each listener here passes the clicked
    // view itself to the single onClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onClick'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    tvCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'onClick'");
    target.tvPosition = Utils.castView(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
    tvPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'onClick'");
    target.tvEmail = Utils.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    tvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_avator, "field 'rlChooseAvator' and method 'onClick'");
    target.rlChooseAvator = Utils.castView(view, R.id.rl_choose_avator, "field 'rlChooseAvator'", RelativeLayout.class);
    rlChooseAvatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets only a click handler and no field on the activity.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target first makes a second unbind throw
    // IllegalStateException instead of touching fields that are already cleared.
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views, so the activity no
    // longer holds the view tree after unbinding.
    target.preVRight = null;
    target.imgAvator = null;
    target.tvNick = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvCompany = null;
    target.tvPosition = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.rlChooseAvator = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep it reachable from its view.
    tvNickView.setOnClickListener(null);
    tvNickView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvCompanyView.setOnClickListener(null);
    tvCompanyView = null;
    tvPositionView.setOnClickListener(null);
    tvPositionView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    rlChooseAvatorView.setOnClickListener(null);
    rlChooseAvatorView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
