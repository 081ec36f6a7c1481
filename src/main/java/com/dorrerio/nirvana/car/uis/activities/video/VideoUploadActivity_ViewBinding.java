/*
 * Binds the activity's view fields and click handlers with ButterKnife's Utils: each required view
 * is looked up by id under the source view, cast to its field type and stored on the target. The
 * seven clickable views are also kept in private fields so that unbind can detach their listeners,
 * and each gets a DebouncingOnClickListener that forwards the tap to onViewClicked. unbind clears
 * the activity's fields and these references and works only once; a second call throws.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.uis.widgets.CustomFlowLayout;

public class VideoUploadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  private VideoUploadActivity target;

  private View imgClearNameView;
  private View tvSelfYesView;
  private View tvSelfNoView;
  private View tvImpowerYesView;
  private View tvImpowerNoView;
  private View tvEnsureView;
  private View imgDeleteView;

  public VideoUploadActivity_ViewBinding(VideoUploadActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoUploadActivity_ViewBinding(final VideoUploadActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife puts in its error when the id is missing or the
    // view has the wrong type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // Clickable views are found once into view, cast for the activity field, and kept in a private
    // field so unbind can remove their listener.
    view = Utils.findRequiredView(source, R.id.img_clear_name, "field 'imgClearName' and method 'onViewClicked'");
    target.imgClearName = Utils.castView(view, R.id.img_clear_name, "field 'imgClearName'", ImageView.class);
    imgClearNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The flow layout, intro field and counter have no click handler, so no extra reference is
    // kept for them.
    target.cflClassify = Utils.findRequiredViewAsType(source, R.id.cfl_classify, "field 'cflClassify'", CustomFlowLayout.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
    target.tvIntroNumber = Utils.findRequiredViewAsType(source, R.id.tv_intro_number, "field 'tvIntroNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_self_yes, "field 'tvSelfYes' and method 'onViewClicked'");
    target.tvSelfYes = Utils.castView(view, R.id.tv_self_yes, "field 'tvSelfYes'", TextView.class);
    tvSelfYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_no, "field 'tvSelfNo' and method 'onViewClicked'");
    target.tvSelfNo = Utils.castView(view, R.id.tv_self_no, "field 'tvSelfNo'", TextView.class);
    tvSelfNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_impower_yes, "field 'tvImpowerYes' and method 'onViewClicked'");
    target.tvImpowerYes = Utils.castView(view, R.id.tv_impower_yes, "field 'tvImpowerYes'", TextView.class);
    tvImpowerYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_impower_no, "field 'tvImpowerNo' and method 'onViewClicked'");
    target.tvImpowerNo = Utils.castView(view, R.id.tv_impower_no, "field 'tvImpowerNo'", TextView.class);
    tvImpowerNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
    target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    tvEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoUploadActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any use of them after unbind gets null.
    target.etName = null;
    target.imgClearName = null;
    target.cflClassify = null;
    target.etIntro = null;
    target.tvIntroNumber = null;
    target.tvSelfYes = null;
    target.tvSelfNo = null;
    target.tvImpowerYes = null;
    target.tvImpowerNo = null;
    target.tvEnsure = null;
    target.imgDelete = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    imgClearNameView.setOnClickListener(null);
    imgClearNameView = null;
    tvSelfYesView.setOnClickListener(null);
    tvSelfYesView = null;
    tvSelfNoView.setOnClickListener(null);
    tvSelfNoView = null;
    tvImpowerYesView.setOnClickListener(null);
    tvImpowerYesView = null;
    tvImpowerNoView.setOnClickListener(null);
    tvImpowerNoView = null;
    tvEnsureView.setOnClickListener(null);
    tvEnsureView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
  }
}
