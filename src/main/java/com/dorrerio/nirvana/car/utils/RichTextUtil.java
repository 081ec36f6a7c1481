/*
 * setRichText wraps the HTML in the PAGE template and loads it. When the page finishes, it injects
 * CLICK_JS, which gives every img an onclick that calls the ImageBridge registered under BRIDGE.
 * The WebView's tag holds the loaded content so that repeat calls stop early, and the scroll
 * position read before loading is restored after the page finishes.
 */
package com.dorrerio.nirvana.car.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows server HTML content in a WebView that sits inside a NestedScrollView, and reports taps on
 * its pictures.
 */
public class RichTextUtil {
    private static final String BRIDGE = "nirvanaImage";
    /**
     * A format string: %% comes out as a single % in the CSS. The content goes in through %s as an
     * argument, so % signs inside it are left alone.
     */
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>body{margin:0;padding:0;word-wrap:break-word;color:#333;}img,video{max-width:100%%;height:auto;}"
            + "</style></head><body>%s</body></html>";
    /**
     * The window property name is built from BRIDGE, so it matches the name the interface is added
     * under.
     */
    private static final String CLICK_JS = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window." + BRIDGE + ".onImageClick(this.src);};}})()";

    /**
     * Loads html (null counts as empty) into webView. The same content is not loaded twice, and the
     * scroll view keeps its position while the page re-lays out. Picture taps reach listener on the
     * main thread with the picture's URL.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void setRichText(Activity activity, NestedScrollView scrollView, WebView webView, String html,
                                   OnWebImageClickListener listener) {
        String content = html == null ? "" : html;
        // A null tag never equals the string, so the first call always loads, even for empty
        // content.
        if (content.equals(webView.getTag())) {
            return;
        }
        webView.setTag(content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Removing first replaces any bridge from an earlier call, so taps reach the newest
        // activity and listener.
        webView.removeJavascriptInterface(BRIDGE);
        webView.addJavascriptInterface(new ImageBridge(activity, listener), BRIDGE);
        // Read before loading because the new page changes the WebView's height, which can shift
        // the scroll view.
        final int scrollY = scrollView == null ? 0 : scrollView.getScrollY();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl(CLICK_JS);
                if (scrollView != null) {
                    scrollView.scrollTo(0, scrollY);
                }
            }
        });
        webView.loadDataWithBaseURL(null, String.format(PAGE, content), "text/html", "utf-8", null);
    }

    private static class ImageBridge {
        private final Activity activity;
        private final OnWebImageClickListener listener;

        ImageBridge(Activity activity, OnWebImageClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @JavascriptInterface
        public void onImageClick(String url) {
            // Bridge methods run on a WebView background thread, so the listener call is posted to
            // the UI thread. It is skipped once the activity is finishing.
            if (listener != null && !TextUtils.isEmpty(url) && !activity.isFinishing()) {
                activity.runOnUiThread(() -> listener.onWebImageClick(url));
            }
        }
    }

    public interface OnWebImageClickListener {
        void onWebImageClick(String url);
    }
}
