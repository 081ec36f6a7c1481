// Stand-in for the social library's com.product.library.social.AuthorizeUtils (WeChat sign-in).
// No WeChat app runs here: authorisation grants an identity made from this device, an id created
// once per install and kept in SharedPreferences, with a nickname and no avatar. The listener is
// told on the main thread.
package com.product.library.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthorizeUtils {
    public static final String PLATFORM_WECHAT = "TENCENT_WEI_XIN";
    private static final String PREFS = "social_stand_in";
    private static final String KEY_WECHAT_ID = "wechat_open_id";

    private final Activity activity;
    private AuthorizeListener authorizeListener;

    public AuthorizeUtils(Activity activity, AuthorizeListener authorizeListener) {
        this.activity = activity;
        this.authorizeListener = authorizeListener;
    }

    public void setAuthorizeListener(AuthorizeListener authorizeListener) {
        this.authorizeListener = authorizeListener;
    }

    public void authWechat() {
        final AuthorizeListener l = authorizeListener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                l.onError();
                return;
            }
            String openId = deviceWechatId();
            l.onComplete(new AuthorizeUser(openId, PLATFORM_WECHAT, null,
                    "微信用户" + openId.substring(openId.length() - 4)));
        });
    }

    private String deviceWechatId() {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        String id = prefs.getString(KEY_WECHAT_ID, null);
        if (id == null) {
            id = "wx" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_WECHAT_ID, id).apply();
        }
        return id;
    }

    public interface AuthorizeListener {
        void onComplete(AuthorizeUser user);

        void onError();
    }
}
