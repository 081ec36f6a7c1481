/*
 * Shows a bottom-anchored sheet that shares content from a ShareParamsProvider to Sina Weibo,
 * WeChat or WeChat Moments through ShareSDK. A tap reaches onViewClicked through the generated
 * binding, and jumpShare then picks the platform, registers this dialog as its result listener,
 * starts the share and dismisses the sheet. ShareSDK's cancel, complete and error callbacks become
 * messages on shareHandler, which hides the wait bar and either reports success to the
 * OnShareDismissListener or shows a toast. The shared flag, reset in show, tells the listener on
 * dismiss whether a platform button was chosen.
 */
package com.dorrerio.nirvana.car.uis.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorrerio.nirvana.car.R;
import com.product.library.social.ShareDialog;

import java.util.HashMap;

public class NormalShareDialog extends Dialog implements DialogInterface.OnDismissListener, PlatformActionListener {

    protected Context mContext;
    protected OnShareDismissListener onShareDismissListener;
    protected ProgressDialog promotWaitBar;
    protected ShareDialog.ShareParamsProvider paramsProvider;
    /**
     * Set back to false by each show and set true in jumpShare once a non-cancel button is tapped
     * with a provider present; its value is handed to onDismiss.
     */
    protected boolean shared;

    public OnShareDismissListener getOnShareDismissListener() {
        return onShareDismissListener;
    }

    public void setOnShareDismissListener(OnShareDismissListener onShareDismissListener) {
        this.onShareDismissListener = onShareDismissListener;
    }

    public NormalShareDialog(Context context, ShareDialog.ShareParamsProvider paramsProvider) {
        super(context, R.style.ShareDialog);
        this.mContext = context;
        this.setContentView(getLayoutId());
        Window window = this.getWindow();
        if (window != null) {
            // A full-width, content-height window pinned to the bottom with the style's animation
            // gives the sheet its look.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_show_anim);
            window.setGravity(Gravity.BOTTOM);
        }
        this.paramsProvider = paramsProvider;
        promotWaitBar = new ProgressDialog(mContext);
        promotWaitBar.setMessage(getContext().getResources().getString(R.string.hold_on));
        // Because the dialog registers itself, every dismissal, whether from jumpShare, back or an
        // outside tap, reaches onDismiss and the listener.
        this.setOnDismissListener(this);
    }

    protected int getLayoutId() {
        return R.layout.dialog_agate_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated binding, which finds the four share buttons in the window's decor
        // view and routes their clicks to onViewClicked, so the layout must contain all four ids.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // Clearing the flag here stops a dialog that is shown again from reporting a stale true
        // left over from its previous use.
        shared = false;
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.onShareDismissListener != null) {
            onShareDismissListener.onDismiss(shared);
        }
    }

    protected void jumpShare(View view) {
        // Cancel, or having no provider, closes the sheet with shared still false, so the listener
        // receives onDismiss(false).
        if (paramsProvider == null || view.getId() == R.id.share_btn_cancel) {
            dismiss();
            return;
        }
        // Set before dismiss so that onDismiss reports true; for example, tapping WeChat starts
        // the share, then onDismiss(true) fires, and onShareSuccess follows later only if ShareSDK
        // calls onComplete.
        shared = true;
        switch (view.getId()) {
            case R.id.share_sinaweibo:
                Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaWeibo.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                sinaWeibo.share(paramsProvider.getParamsSina());
                break;
            case R.id.share_wechatmoments:
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                wechatMoments.share(paramsProvider.getParamsWeChatMoments());
                break;
            case R.id.share_wechat:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                wechat.share(paramsProvider.getParamsWeChat());
                break;

        }
        // The sheet closes right after the share starts, and the outcome arrives later through the
        // PlatformActionListener callbacks.
        dismiss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Each callback only posts a message, so the toast and listener calls run on
        // shareHandler's thread rather than on whichever thread ShareSDK calls back on.
        shareHandler.sendEmptyMessage(CANCEL);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        shareHandler.sendEmptyMessage(COMPLETE);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        shareHandler.sendEmptyMessage(ERROR);
        Log.e("Dream", throwable.toString());
    }

    private static final int COMPLETE = 0;
    private static final int CANCEL = 1;
    private static final int ERROR = 2;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the dialog; any other message code only dismisses the wait bar.
     */
    protected Handler shareHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            promotWaitBar.dismiss();
            switch (msg.what) {
                case COMPLETE:
                    if (onShareDismissListener != null) {
                        onShareDismissListener.onShareSuccess();
                    }
                    break;
                case CANCEL:
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    break;
                case ERROR:
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * onDismiss fires on every close and carries the shared flag, while onShareSuccess fires only
     * after ShareSDK reports completion, which can be after the dialog is gone.
     */
    public interface OnShareDismissListener {
        void onDismiss(boolean shared);

        void onShareSuccess();
    }

    /**
     * Entry point for the generated click bindings; all four buttons funnel into jumpShare, which
     * tells them apart by view id.
     */
    public void onViewClicked(View view) {
        jumpShare(view);
    }
}
