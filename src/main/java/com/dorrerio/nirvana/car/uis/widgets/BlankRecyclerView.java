package com.dorrerio.nirvana.car.uis.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A RecyclerView that reports taps no row takes (on empty space or on unclickable rows), so the
 * enclosing row can treat them as its own click.
 */
public class BlankRecyclerView extends RecyclerView {
    private OnBlankListener blankListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public BlankRecyclerView(Context context) {
        this(context, null);
    }

    public BlankRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBlankListener(OnBlankListener blankListener) {
        this.blankListener = blankListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only touches that no child consumed arrive here.
        boolean handled = super.onTouchEvent(e);
        if (blankListener == null) {
            return handled;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
            blankListener.onBlankClick(this);
        }
        // Kept for the whole gesture, so the tap's up event arrives here too.
        return true;
    }

    public interface OnBlankListener {
        void onBlankClick(View view);
    }
}
