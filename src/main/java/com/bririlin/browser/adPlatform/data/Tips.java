/*
 * Plain holder for the video_ad_popup config, with public fields, a no-argument constructor and
 * one getter per field. Each getter returns its field as it is, which is null when unset. Nothing
 * here parses or checks the text, so readers convert show_second and the delay values to numbers
 * themselves.
 */
package com.bririlin.browser.adPlatform.data;

/**
 * The video_ad_popup part of the app config: reward tips shown as toasts (offon, one text per
 * scene 1..9, repeated every show_second + 3 seconds) or as views in the ad window
 * (offon_window, the toast_window_* texts and their delayed-close seconds). All values are text.
 */
public class Tips {
    public String offon;
    public String offon_window;
    /**
     * Seconds as text. With "2", a scene's toast comes back every 2 + 3 = 5 seconds.
     */
    public String show_second;
    /**
     * From here to normal, one toast text per scene.
     */
    public String vip;
    public String book_chapter;
    public String book_chapter_all;
    public String cartoon_chapter;
    public String cartoon_chapter_all;
    public String app_deblocking;
    public String book_deblocking_recommend;
    public String book_back;
    public String normal;
    /**
     * From here on the window tips come in pairs: a text, then its delayed-close seconds in the
     * next field. toast_window_task_delayed is the task tip's delay.
     */
    public String toast_window_vip;
    public String toast_vip_delayed_close;
    public String toast_window_app;
    public String toast_app_delayed_close;
    public String toast_window_book;
    public String toast_book_delayed_close;
    public String toast_window_task;
    public String toast_window_task_delayed;

    public Tips() {
    }

    public String getOffon() {
        return this.offon;
    }

    public String getOffon_window() {
        return this.offon_window;
    }

    public String getShow_second() {
        return this.show_second;
    }

    public String getVip() {
        return this.vip;
    }

    public String getBook_chapter() {
        return this.book_chapter;
    }

    public String getBook_chapter_all() {
        return this.book_chapter_all;
    }

    public String getCartoon_chapter() {
        return this.cartoon_chapter;
    }

    public String getCartoon_chapter_all() {
        return this.cartoon_chapter_all;
    }

    public String getApp_deblocking() {
        return this.app_deblocking;
    }

    public String getBook_deblocking_recommend() {
        return this.book_deblocking_recommend;
    }

    public String getBook_back() {
        return this.book_back;
    }

    public String getNormal() {
        return this.normal;
    }

    public String getToast_window_vip() {
        return this.toast_window_vip;
    }

    public String getToast_vip_delayed_close() {
        return this.toast_vip_delayed_close;
    }

    public String getToast_window_app() {
        return this.toast_window_app;
    }

    public String getToast_app_delayed_close() {
        return this.toast_app_delayed_close;
    }

    public String getToast_window_book() {
        return this.toast_window_book;
    }

    public String getToast_book_delayed_close() {
        return this.toast_book_delayed_close;
    }

    public String getToast_window_task() {
        return this.toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return this.toast_window_task_delayed;
    }
}
