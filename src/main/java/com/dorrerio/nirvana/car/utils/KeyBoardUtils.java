/*
 * Static helpers that show or hide the soft keyboard through the InputMethodManager obtained from
 * the given activity or context. Every method does nothing when that activity or context, or the
 * service it returns, is null. The hide variants differ only in which window token they pass: the
 * field's own, the activity's decor view, or a window the caller supplies.
 */
package com.dorrerio.nirvana.car.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 对键盘的工具类
 */

public class KeyBoardUtils {
    /**
     * 打开软件盘（立即）
     *
     * @param mEditText 输入框
     * @param activity  上下文
     */
    public static void openKeybord(EditText mEditText, FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Asks for the keyboard on this field, then also calls toggleSoftInput; both calls
                // run, in this order, every time.
                imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * 打开软件盘（立即）
     *
     * @param mEditText 输入框
     * @param context   上下文
     */
    public static void openKeybord(EditText mEditText, Context context) {
        if (context != null) {
            // Same steps as the FragmentActivity variant, for any Context.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * 关闭软件盘 (根据输入框）
     *
     * @param mEditText 输入框
     * @param activity  上下文
     */
    public static void closeKeybord(EditText mEditText, FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the field's window token, which is null when the field is not attached to a
                // window. The flag 0 adds no extra hide conditions.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * 关闭软件盘 (根据输入框）
     *
     * @param mEditText 输入框
     * @param context   上下文
     */
    public static void closeKeybord(EditText mEditText, Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            // Same as the FragmentActivity variant, for any Context.
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * 关闭软件盘
     *
     * @param activity 上下文
     */
    public static void closeKeybord(FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The decor view's token stands for the whole activity window, so the caller does
                // not need to know which field has focus.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * 关闭软件盘
     *
     * @param activity 上下文
     */
    public static void closeKeybord(FragmentActivity activity, Window window) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The activity only supplies the service; the token comes from the given window,
                // so window must not be null.
                imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }
}
