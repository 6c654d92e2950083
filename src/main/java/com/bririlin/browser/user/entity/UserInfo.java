package com.bririlin.browser.user.entity;

/**
 * The signed-in (guest) user as the server gives it; is_vip "1" marks a VIP user.
 */
public class UserInfo {
    public String userid;
    public String nickname;
    public String avatar;
    /**
     * A string flag, so compare with "1" rather than parsing it.
     */
    public String is_vip;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }
}
