/*
 * Shows a web page in the shared base HTML screen with a given title and URL. Pull-to-refresh is
 * turned off, and any non-http link goes to an external scheme handler instead of being loaded.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseHtmlActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * Html容器
 */

public class HtmlActivity extends BaseHtmlActivity {

    /**
     * Stores the title and URL under the "title" and "url" extras; getTitleText reads the same
     * "title" key back.
     */
    public static void start(BaseActivity context, String title, String urlString) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", urlString);
        context.startActivity(HtmlActivity.class, bundle);
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    //禁用下拉刷新
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mLayoutRefresh.setEnabled(false);
    }

    /**
     * 非http链接交给外部scheme处理
     */
    @Override
    protected OnLoadUrl getOnLoadUrl() {
        return url -> {
            if (url != null&&!url.startsWith("http")) {
                AFUtil.openScheme(HtmlActivity.this, url);
                return true;
            }
            return false;
        };
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }
}
