// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (share to Weibo).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    /** A Weibo post needs its text, and a link or an image to go with it. */
    @Override
    protected String missingFields(ShareParams p) {
        if (blank(p.getText())) {
            return "文字";
        }
        return blank(p.getUrl()) && !hasImage(p) ? "链接或图片" : null;
    }
}
