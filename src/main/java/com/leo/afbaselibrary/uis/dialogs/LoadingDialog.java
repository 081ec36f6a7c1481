/*
 * Builds a progress dialog in code, with no layout file: a vertical box centred on a spinner above
 * a white message line, drawn on a translucent dark rounded background inside a transparent
 * window. showLoading refreshes the message on the same instance before showing it, so one dialog
 * can be reused for several messages.
 */
package com.leo.afbaselibrary.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.ScreenUtil;

/**
 * A small progress dialog: a spinner over an optional message on a dark rounded box.
 */
public class LoadingDialog extends Dialog {
    private final TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dp2px(20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(ScreenUtil.dp2px(120));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: alpha 0xCC (204 of 255, about 80% opaque) over black.
        background.setColor(0xCC000000);
        background.setCornerRadius(ScreenUtil.dp2px(8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(14);
        mMessage.setPadding(0, ScreenUtil.dp2px(10), 0, 0);
        box.addView(mMessage);
        setContentView(box);
        if (getWindow() != null) {
            // Removes the window's default background, so only the rounded box is drawn and not a
            // rectangle around its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the dialog with the message (no message line for an empty one). */
    public void showLoading(String message) {
        mMessage.setText(message);
        // GONE rather than empty text, so with no message the box holds just the spinner and not
        // the message's top padding.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        show();
    }
}
