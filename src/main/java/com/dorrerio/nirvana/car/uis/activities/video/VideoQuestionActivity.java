/*
 * Sends a question about one video along with the chosen contact options. getTitleText reads the
 * video id, and initViews fills the mobile and email fields from the stored user. submit checks
 * the content and any checked channel, then posts the question with the four checkbox states. The
 * page closes on success; on error the submit button is re-enabled.
 */
package com.dorrerio.nirvana.car.uis.activities.video;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * Asks the publisher a question about one video (video/asking). The video id comes as "value_1";
 * the contact fields start from the stored user.
 */
public class VideoQuestionActivity extends BaseSwipeBackActivity {
    private EditText etContent;
    private EditText etMobile;
    private EditText etEmail;
    private CheckBox cbMobile;
    private CheckBox cbEmail;
    private CheckBox cbOpen;
    private CheckBox cbUpdate;
    private TextView tvSubmit;

    /**
     * Defaults to 0 when the intent has no "value_1"; submit sends it unchanged.
     */
    private long videoId;

    @Override
    protected String getTitleText() {
        // The id is read here rather than in initViews, so it is set before submit can run.
        videoId = getIntent().getLongExtra("value_1", 0);
        return "我要提问";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        etMobile = findViewById(R.id.et_mobile);
        etEmail = findViewById(R.id.et_email);
        cbMobile = findViewById(R.id.cb_mobile);
        cbEmail = findViewById(R.id.cb_email);
        cbOpen = findViewById(R.id.cb_open);
        cbUpdate = findViewById(R.id.cb_update);
        tvSubmit = findViewById(R.id.tv_submit);
        // With no stored user, both contact fields start empty.
        UserEntity user = DataSharedPreferences.getUserBean();
        if (user != null) {
            // A user with no mobile or email leaves that field empty, since null text shows as "".
            etMobile.setText(user.getMobile());
            etEmail.setText(user.getEmail());
        }
        // All validation and the request live in submit.
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // A tap that beFastClick reports as too quick is ignored before any check or toast.
        if (beFastClick()) {
            return;
        }
        String content = CommonUtil.getEditText(etContent);
        String mobile = CommonUtil.getEditText(etMobile);
        String email = CommonUtil.getEditText(etEmail);
        // Only the content is required; the contact fields matter only when their boxes are
        // checked.
        if (content.isEmpty()) {
            showToast("请输入提问内容");
            return;
        }
        // A contact channel can be allowed only when it is filled in.
        if (cbMobile.isChecked() && mobile.isEmpty()) {
            showToast("请填写手机号");
            return;
        }
        // An email is not checked for format, only for being present.
        if (cbEmail.isChecked() && email.isEmpty()) {
            showToast("请填写邮箱");
            return;
        }
        showProgressDialog(R.string.wait);
        // Disabled so a pending request is not sent twice; only the error path turns it back on.
        tvSubmit.setEnabled(false);
        // No pictures are attached, so images goes as null and is left out of the form.
        NetService.getInstance().videoAsking(videoId, content, null, mobile, email,
                cbMobile.isChecked(), cbEmail.isChecked(), cbOpen.isChecked(), cbUpdate.isChecked())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultNext(String data) {
                        hideProgress();
                        showToast("提交成功");
                        // On success the screen closes, so the button is never re-enabled on that
                        // path.
                        finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // Re-enabled so the user can retry after an error.
                        tvSubmit.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_question;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
