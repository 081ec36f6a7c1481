/*
 * Link movement method that can drop ACTION_MOVE events through one static flag shared by every
 * text view using it, handed out as a lazily created single instance.
 */
package com.dorrerio.nirvana.car.uis.widgets.expandtextview;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public  class OverLinkMovementMethod extends LinkMovementMethod {
    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Swallow move events while scrolling is disabled
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!canScroll) {
                return true;
            }
        }

        // Down and up events still go to LinkMovementMethod, so link taps work while scrolling is
        // off.
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Static and false by default, so moves are swallowed until it is set, and a change applies to
     * all widgets at once.
     */
    public static boolean canScroll;

    private static OverLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();

        return sInstance;
    }
}
