/*
 * Keeps one pending item per show call and passes it to the listener that matches the tapped
 * button. The views come from dialog_tip through ButterKnife in the constructor, so they exist
 * before any show overload runs.
 */
package com.dorrerio.nirvana.car.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.nirvana.car.R;

/**
 * A yes/no question. The item given to show is handed back to the listeners: ensure reaches both
 * the operate listener and the ensure listener, cancel reaches the operate listener, and the
 * close icon just dismisses.
 */
public class TipDialog<T> extends Dialog {
    /**
     * These are set by ButterKnife.bind(this) in the constructor and stay null before that call.
     */
    TextView tvContent;
    TextView tvCancel;
    TextView tvEnsure;

    /**
     * Each show call overwrites this; show(msg) stores null, so the listeners then receive null.
     */
    private T data;
    private OnOperatClickListener<T> onOperatClickListener;
    private OnEnsureClickListener<T> onEnsureClickListener;

    public TipDialog(Context context) {
        super(context, R.style.TipDialog);
        setContentView(R.layout.dialog_tip);
        ButterKnife.bind(this);
    }

    public void setOnOperatClickListener(OnOperatClickListener<T> onOperatClickListener) {
        this.onOperatClickListener = onOperatClickListener;
    }

    public void setOnEnsureClickListener(OnEnsureClickListener<T> onEnsureClickListener) {
        this.onEnsureClickListener = onEnsureClickListener;
    }

    public void show(String msg) {
        show(msg, null);
    }

    public void show(String msg, T data) {
        this.data = data;
        tvContent.setText(msg);
        show();
    }

    /**
     * The labels set here stay for later shorter show calls on the same dialog, because those
     * overloads do not reset them.
     */
    public void show(String msg, String ensureText, String cancelText, T data) {
        tvEnsure.setText(ensureText);
        tvCancel.setText(cancelText);
        show(msg, data);
    }

    public void onViewClicked(View view) {
        // The dialog is dismissed before the listeners run, so a listener that shows the dialog
        // again is not undone by this dismiss.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_ensure:
                if (onOperatClickListener != null) {
                    // The operate listener runs before the ensure listener.
                    onOperatClickListener.onEnsureClick(data);
                }
                if (onEnsureClickListener != null) {
                    onEnsureClickListener.onEnsureClick(data);
                }
                break;
            case R.id.tv_cancel:
                if (onOperatClickListener != null) {
                    onOperatClickListener.onCancelClick(data);
                }
                break;
            default:
                break;
        }
    }

    public interface OnOperatClickListener<T> {
        void onEnsureClick(T data);

        void onCancelClick(T data);
    }

    public interface OnEnsureClickListener<T> {
        void onEnsureClick(T item);
    }
}
