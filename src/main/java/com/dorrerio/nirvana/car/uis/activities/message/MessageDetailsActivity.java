/*
 * Shows a single message. It loads the message by id from the server, fills in the title and a
 * relative time, and renders the content as rich text in a WebView inside a scroll view. Loading
 * state is reported to the base class as CONTENT or ERROR. Tapping an image in the content opens a
 * picture preview through onWebImageClick.
 */
package com.dorrerio.nirvana.car.uis.activities.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.dorrerio.nirvana.car.utils.RichTextUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

public class MessageDetailsActivity extends BaseStateLoadingActivity implements RichTextUtil.OnWebImageClickListener {
    TextView tvName;
    TextView tvTime;
    WebView wvContent;
    NestedScrollView nsv;

    private long messageId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        // messageId is read here, and loadData depends on it, so this method must have run before
        // loading starts. A missing extra gives 0.
        messageId = getIntent().getLongExtra("value_1", 0);
        return "消息详情";
    }

    @Override
    public void loadData() {
        NetService.getInstance().messageDetails(messageId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<MessageEntity>() {
                    @Override
                    public void onResultNext(MessageEntity data) {
                        // A null title is shown as empty text.
                        tvName.setText(data.getTitle() != null ? data.getTitle() : "");
                        tvTime.setText(TimeUtil.getRecentlyTime(data.getTime()));
                        setRichText(data);
                        // The state switches to CONTENT only after the views are filled. The error
                        // path switches to ERROR instead.
                        loadingComplete(StateTip.CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        loadingComplete(StateTip.ERROR);
                    }
                });
    }

    private void setRichText(MessageEntity data) {
        // Passing this activity as the listener is what routes image taps in the content to
        // onWebImageClick.
        RichTextUtil.setRichText(this, nsv, wvContent, data.getContent(), this);
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onWebImageClick(String imgUrl) {
        // On a 1080x1920 screen the rectangle is (540, 960, 540, 960), a zero-size point at the
        // screen's center, and it is handed to the preview as its source bounds.
        int left = ScreenUtil.getScreenWidth(this) / 2;
        int top = ScreenUtil.getScreenHeight(this) / 2;
        PictureSelectorUtil.showPicturePreviewSingle(this, imgUrl, new Rect(left, top, left, top));
    }
}
