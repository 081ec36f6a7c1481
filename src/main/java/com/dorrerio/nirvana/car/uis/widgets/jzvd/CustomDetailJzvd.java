/*
 * Extends the JzvdStd player. init adds a bar of three text buttons to the top container, left of
 * the battery/time block, and moves the title to the left of that bar. setScreenFullscreen shows
 * the bar and setScreenNormal hides it. onClick sends taps on those three buttons to the
 * OnOperateClickListener and every other tap to the base player. The starting flag is raised in
 * onStatePreparing and lowered at the next playing state, and onVideoStart fires only at that
 * moment.
 */
package com.dorrerio.nirvana.car.uis.widgets.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.dorrerio.nirvana.car.R;

/**
 * The detail screens' player. It tells a listener when a video starts playing (not when it
 * resumes from pause), and in full screen shows share, like and collect buttons in its top bar,
 * which the screen keeps in step through setThumbed / setCollected.
 */
public class CustomDetailJzvd extends JzvdStd {
    /**
     * The cover image shown before playback (the player's thumb view).
     */
    public ImageView posterImageView;

    private LinearLayout operateBar;
    private TextView tvShare;
    private TextView tvThumb;
    private TextView tvCollect;
    /**
     * Set only in onStatePreparing, so reaching the playing state without preparing first fires no
     * start callback.
     */
    private boolean starting;
    private OnVideoStartListener onVideoStartListener;
    private OnOperateClickListener onOperateClickListener;

    // Also used by the player itself to make its placeholder while in full screen.
    public CustomDetailJzvd(Context context) {
        super(context);
    }

    public CustomDetailJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These fields are declared without initializers, so the values assigned here survive even
     * when init runs from inside the base constructor.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // Must follow super.init, which is where thumbImageView is created.
        posterImageView = thumbImageView;
        operateBar = new LinearLayout(context);
        // The id lets the title's LEFT_OF rule below point at the bar.
        operateBar.setId(R.id.jz_operate_bar);
        operateBar.setGravity(Gravity.CENTER_VERTICAL);
        tvShare = addOperate(context, "分享");
        tvThumb = addOperate(context, "点赞");
        tvCollect = addOperate(context, "收藏");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Puts the bar between the title and the battery/time block; this depends on that block
        // having an id.
        params.addRule(RelativeLayout.LEFT_OF, batteryTimeLayout.getId());
        topContainer.addView(operateBar, params);
        ((RelativeLayout.LayoutParams) titleTextView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.jz_operate_bar);
        // Starts hidden to match the normal screen; only setScreenFullscreen shows it.
        operateBar.setVisibility(View.GONE);
    }

    private TextView addOperate(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10 dp of horizontal padding on each side widens the tap area of each button.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        // Taps come back through this view's onClick, which routes them.
        view.setOnClickListener(this);
        operateBar.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The three buttons are consumed here even with no listener, and never reach
        // super.onClick.
        if (v == tvShare || v == tvThumb || v == tvCollect) {
            if (onOperateClickListener != null) {
                if (v == tvShare) {
                    onOperateClickListener.onShareClick();
                } else if (v == tvThumb) {
                    onOperateClickListener.onThumbClick();
                } else {
                    onOperateClickListener.onCollectClick();
                }
            }
            return;
        }
        super.onClick(v);
    }

    /**
     * Does what a tap on the start button does: starts (or pauses, or resumes) playback.
     */
    public void clickStart() {
        // Going through onClick with startButton makes the base player apply its own
        // state-dependent handling.
        onClick(startButton);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        starting = true;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (starting) {
            starting = false;
            if (onVideoStartListener != null) {
                onVideoStartListener.onVideoStart();
            }
        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // operateBar is null until init has run.
        if (operateBar != null) {
            operateBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (operateBar != null) {
            operateBar.setVisibility(View.GONE);
        }
    }

    public void setThumbed(boolean thumbed) {
        // The selected state lets state-list drawables or colors react, and the label switches
        // along with it. This needs init to have run, because tvThumb is set there.
        tvThumb.setSelected(thumbed);
        tvThumb.setText(thumbed ? "已赞" : "点赞");
    }

    public void setCollected(boolean collected) {
        tvCollect.setSelected(collected);
        tvCollect.setText(collected ? "已收藏" : "收藏");
    }

    public void setOnVideoStartListener(OnVideoStartListener onVideoStartListener) {
        this.onVideoStartListener = onVideoStartListener;
    }

    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    public interface OnVideoStartListener {
        void onVideoStart();
    }

    public interface OnOperateClickListener {
        void onShareClick();

        void onThumbClick();

        void onCollectClick();
    }
}
