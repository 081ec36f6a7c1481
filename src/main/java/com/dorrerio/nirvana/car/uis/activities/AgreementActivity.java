/*
 * Opens a web page with one of two rich texts and lets the user accept it. start passes the enum
 * name as an extra, and getTitleText reads it back into type. loadData then relies on type to
 * choose the richText key and loads the returned HTML into the WebView. The loading state switches
 * to content or error. onViewClicked ends the page with RESULT_OK.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.entities.RichTextEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * Shows the user agreement or the privacy policy, both rich texts from common/richText. The
 * right-hand "同意" closes the page with RESULT_OK.
 */
public class AgreementActivity extends BaseStateLoadingActivity {
    /**
     * Loaded in loadData's success callback with the fetched HTML.
     */
    WebView preWebView;
    /**
     * Its label is set in initViews.
     */
    TextView preVRight;

    /**
     * Set only by getTitleText and read by loadData, so the title must be resolved before the data
     * load runs.
     */
    private Constants.AgreementType type;

    /**
     * The type goes under "value_1" by name.
     */
    public static void start(BaseActivity activity, Constants.AgreementType type) {
        Bundle bundle = new Bundle();
        // name() is stored so that getTitleText can match it back against PRIVACY by exact string.
        bundle.putString("value_1", type.name());
        activity.startActivity(AgreementActivity.class, bundle);
    }

    @Override
    protected String getTitleText() {
        // A missing or unknown extra shows the user agreement.
        String name = getIntent().getStringExtra("value_1");
        // The constant is on the left, so a null extra gives false rather than throwing. The match
        // is case-sensitive, so "PRIVACY" selects the privacy policy while "privacy" falls back to
        // AGREEMENT.
        type = Constants.AgreementType.PRIVACY.name().equals(name)
                ? Constants.AgreementType.PRIVACY : Constants.AgreementType.AGREEMENT;
        return type == Constants.AgreementType.PRIVACY ? "隐私政策" : "用户协议";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVRight.setText("同意");
    }

    @Override
    protected void loadData() {
        // If type were still null here, getRichTextKey would give "register_privacy", the same key
        // as AGREEMENT.
        NetService.getInstance().richText(getRichTextKey(type))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<RichTextEntity>() {
                    @Override
                    protected void onResultNext(RichTextEntity data) {
                        // A null body is replaced by an empty string, so the page loads blank
                        // instead of receiving null.
                        String html = data.getRichText() != null ? data.getRichText() : "";
                        // With no base URL, the HTML is loaded as inline data decoded as UTF-8.
                        preWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        loadingComplete(StateTip.CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateTip.ERROR);
                    }
                });
    }

    /**
     * The richText keys: "register_privacy" is the registration agreement named in NetApi,
     * "privacy" the privacy policy.
     */
    private static String getRichTextKey(Constants.AgreementType type) {
        // Anything other than PRIVACY, null included, maps to "register_privacy".
        return type == Constants.AgreementType.PRIVACY ? "privacy" : "register_privacy";
    }

    public void onViewClicked() {
        // Only callers that started this page for a result can see RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void statusbarLightMode() {
        // Paints the status bar white_normal and asks for light mode so its icons stay visible on
        // white.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
