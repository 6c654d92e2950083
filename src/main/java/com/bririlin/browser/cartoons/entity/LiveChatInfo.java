package com.bririlin.browser.cartoons.entity;

/**
 * A reader's comment shown on a details screen.
 */
public class LiveChatInfo {
    public String nickname;
    /**
     * An image URL handed straight to ImageLoader by CartoonChatAdapter.
     */
    public String avatar;
    public String content;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }
}
