// Stand-in for the social library's com.product.library.social.AuthorizeUser: the identity an
// authorisation grants.
package com.product.library.social;

public class AuthorizeUser {
    private final String username;
    private final String plat_form;
    private final String headimgurl;
    private final String nickname;

    public AuthorizeUser(String username, String platForm, String headimgurl, String nickname) {
        this.username = username;
        this.plat_form = platForm;
        this.headimgurl = headimgurl;
        this.nickname = nickname;
    }

    /** The platform's id of the user (used as the login account). */
    public String getUsername() {
        return username;
    }

    /** "TENCENT_WEI_XIN", "TENCENT_QQ" or "XINLAN_WEIBO". */
    public String getPlat_form() {
        return plat_form;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }
}
