// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (share to a WeChat chat).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    /** A web page needs a title and a link, an image share an image, a text share its text. */
    @Override
    protected String missingFields(ShareParams p) {
        switch (p.getShareType()) {
            case SHARE_IMAGE:
                return hasImage(p) ? null : "图片";
            case SHARE_TEXT:
                return blank(p.getText()) ? "文字" : null;
            default:
                if (blank(p.getTitle())) {
                    return "标题";
                }
                return blank(p.getUrl()) ? "链接" : null;
        }
    }
}
