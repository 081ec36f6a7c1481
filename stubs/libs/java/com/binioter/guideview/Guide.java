// Stand-in for the guide library's com.binioter.guideview.Guide: a one-time overlay on the
// activity's window that dims the screen except the target, shows the components' views next to
// it and goes away on a tap, telling the visibility listener.
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private Overlay overlay;
    private boolean used;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** When true, show() does nothing while the target is not laid out in the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    /** Shows the guide once; later calls do nothing. */
    public void show(Activity activity) {
        View target = config.targetView;
        if (used || activity == null || activity.isFinishing()) {
            return;
        }
        if (shouldCheckLocInWindow && (target == null || !target.isShown() || target.getWidth() == 0)) {
            return;
        }
        used = true;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new Overlay(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : config.components) {
            View v = c.getView(inflater);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            FrameLayout.LayoutParams flp;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                flp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
            } else if (lp != null) {
                flp = new FrameLayout.LayoutParams(lp.width, lp.height);
            } else {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            overlay.addView(v, flp);
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final int[] loc = new int[2];

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            setOnClickListener(v -> dismiss());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View target = config.targetView;
            if (target != null) {
                getLocationInWindow(loc);
                int ox = loc[0];
                int oy = loc[1];
                target.getLocationInWindow(loc);
                float left = loc[0] - ox - config.padding;
                float top = loc[1] - oy - config.padding;
                hole.set(left, top, left + target.getWidth() + 2 * config.padding, top + target.getHeight() + 2 * config.padding);
            }
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = config.components.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = hole.left - w;
                        y = fit(c.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = hole.right;
                        y = fit(c.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c.getFitPosition(), hole.left, hole.right, w);
                        y = hole.top - h;
                        break;
                    case Component.ANCHOR_OVER:
                        x = hole.left;
                        y = hole.top;
                        break;
                    default:
                        x = fit(c.getFitPosition(), hole.left, hole.right, w);
                        y = hole.bottom;
                        break;
                }
                // The view's own margins shift it too.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                int cx = Math.round(x + c.getXOffset() * dp) + lp.leftMargin - lp.rightMargin;
                int cy = Math.round(y + c.getYOffset() * dp) + lp.topMargin - lp.bottomMargin;
                child.layout(cx, cy, cx + w, cy + h);
            }
        }

        private float fit(int fit, float start, float end, int size) {
            if (fit == Component.FIT_END) {
                return end - size;
            }
            return fit == Component.FIT_CENTER ? (start + end - size) / 2 : start;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!config.overlayTarget && config.targetView != null) {
                path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (config.outsideTouchable) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
            return super.onTouchEvent(event);
        }
    }
}
