/*
 * Shows the installed version in initViews and the about_us rich text fetched in loadData. The
 * view is found first so the callback can fill it. The page state ends as content or error
 * according to the request.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.RichTextEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * "关于我们": the installed version and the introduction rich text ("about_us" from
 * common/richText).
 */
public class AboutUsActivity extends BaseStateLoadingActivity {
    /**
     * Looked up in initViews and used later by the loadData callback.
     */
    private WebView wvAbout;

    @Override
    protected String getTitleText() {
        return "关于我们";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        wvAbout = findViewById(R.id.wv_about);
        TextView tvVersion = findViewById(R.id.tv_version);
        // Fills "%s" with whatever AFUtil.getVersion returns for this app, after the "版本 " prefix.
        tvVersion.setText(String.format("版本 %s", AFUtil.getVersion(this)));
    }

    @Override
    protected void loadData() {
        NetService.getInstance().richText("about_us")
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<RichTextEntity>() {
                    @Override
                    protected void onResultNext(RichTextEntity data) {
                        // A null body becomes an empty string, so the page shows blank rather than
                        // failing.
                        String html = data.getRichText() != null ? data.getRichText() : "";
                        // With no base URL, the HTML is loaded as inline data decoded as UTF-8.
                        wvAbout.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        loadingComplete(StateTip.CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // A toast shows the error text, and the error state replaces the loading
                        // view.
                        loadingComplete(StateTip.ERROR);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
