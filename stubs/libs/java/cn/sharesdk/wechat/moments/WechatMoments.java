// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (share to WeChat Moments).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
