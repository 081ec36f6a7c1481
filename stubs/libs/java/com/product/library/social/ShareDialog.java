// Stand-in for the social library's com.product.library.social.ShareDialog. The app draws its own
// share sheet (NormalShareDialog), so only the params provider type that sheet takes is kept here.
package com.product.library.social;

import cn.sharesdk.framework.Platform;

public final class ShareDialog {
    private ShareDialog() {
    }

    /** Builds the share params for each platform of the sheet. */
    public interface ShareParamsProvider {
        Platform.ShareParams getParamsSina();

        Platform.ShareParams getParamsWeChatMoments();

        Platform.ShareParams getParamsWeChat();
    }
}
