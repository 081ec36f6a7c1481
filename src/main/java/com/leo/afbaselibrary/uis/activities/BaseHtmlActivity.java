package com.leo.afbaselibrary.uis.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrerio.nirvana.car.R;

/**
 * A web page screen: @id/pre_web_view inside @id/pre_refresh (pull reloads). It shows the extras
 * "title" and "url". A link is first offered to getOnLoadUrl(); when that returns true the link
 * is consumed, otherwise the page loads it. Back goes back in the page history first. When the
 * title is empty, the page's own title is shown once loaded.
 */
public abstract class BaseHtmlActivity extends BaseSwipeBackActivity {
    /** Returns true when it handled the url itself. */
    public interface OnLoadUrl {
        boolean onLoadUrl(String url);
    }

    protected SwipeRefreshLayout mLayoutRefresh;
    private WebView mWebView;

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    protected OnLoadUrl getOnLoadUrl() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        mWebView = findViewById(R.id.pre_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                OnLoadUrl onLoadUrl = getOnLoadUrl();
                return onLoadUrl != null && onLoadUrl.onLoadUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mLayoutRefresh != null) {
                    mLayoutRefresh.setRefreshing(false);
                }
                if (tvTitle != null && TextUtils.isEmpty(tvTitle.getText())) {
                    tvTitle.setText(view.getTitle());
                }
            }
        });
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setOnRefreshListener(mWebView::reload);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
