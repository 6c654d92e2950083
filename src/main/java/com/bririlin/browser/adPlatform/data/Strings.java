/*
 * Holds 84 text values as public String fields, each paired with one getter and one setter that
 * touch only that field. No field has an initializer, so every value is null until it is set. The
 * class does no lookup, formatting or fallback, so a caller that displays a value must handle null
 * itself. Fields, getters and setters each follow the same alphabetical order, so the three blocks
 * line up and a new entry belongs at the same relative spot in all three. The fields are plain and
 * unsynchronized, so an instance written on one thread and read on another needs outside
 * coordination.
 */
package com.bririlin.browser.adPlatform.data;

public class Strings {
    public String ad_close;
    public String ad_init_error;
    public String ad_play_error;
    public String ad_unknown_ad;
    public String ad_unknown_appid;
    public String ad_unknown_config;
    public String ad_unknown_context;
    public String ad_unknown_error;
    public String ad_unknown_loading;
    public String ad_unknown_postid;
    public String ad_unknown_source;
    public String ad_unknown_success;
    public String ad_unknown_try;
    public String ad_unknown_type;
    public String ad_video_forbidden;
    public String app_details_tips;
    public String app_details_title;
    public String app_text_people;
    public String app_text_update;
    public String back_text;
    public String book_all;
    public String book_all_chapter_unlocker;
    public String book_back_chapter;
    public String book_chapter_continue;
    public String book_chapter_empty;
    public String book_chapter_more;
    public String book_copyright;
    public String book_empty;
    public String book_follow;
    public String book_follow_empty;
    public String book_like_false;
    public String book_like_true;
    public String book_next_chapter;
    public String book_num;
    public String book_progress;
    public String book_unlocker;
    public String cache;
    public String cartoon_all;
    public String cartoon_next_chapter;
    public String count_down;
    public String data_empty;
    public String data_loading_tips;
    public String details_chapter;
    public String details_chapter_list;
    public String details_commend;
    public String details_like;
    public String details_look;
    public String download_checked;
    public String download_continue;
    public String download_error;
    public String download_ing;
    public String download_install;
    public String download_look;
    public String download_now;
    public String download_open;
    public String download_reday;
    public String download_tips;
    public String download_tips_now;
    public String download_vail;
    public String follow;
    public String load_error;
    public String load_ing;
    public String locker_continue;
    public String locker_read;
    public String look_video_format;
    public String position_progress;
    public String position_tips;
    public String recommend_book_format;
    public String recommend_book_tips;
    public String recommend_title;
    public String requst_recommend;
    public String submit_open;
    public String submit_permission;
    public String text_changed;
    public String text_empty;
    public String text_loading;
    public String text_make;
    public String text_tips;
    public String tips_permission;
    public String unlocker_more_chapter;
    public String version;
    public String vip_error;
    public String vip_loading;
    public String vip_requst;

    /**
     * The constructor assigns nothing, so a new instance is entirely null. Each value must be set
     * one at a time, either directly or through its setter.
     */
    public Strings() {
    }

    /**
     * Each getter returns the stored reference as it is, with no default text. A value that was
     * never set comes back as null.
     */
    public String getAd_close() {
        return this.ad_close;
    }

    public String getAd_init_error() {
        return this.ad_init_error;
    }

    public String getAd_play_error() {
        return this.ad_play_error;
    }

    public String getAd_unknown_ad() {
        return this.ad_unknown_ad;
    }

    public String getAd_unknown_appid() {
        return this.ad_unknown_appid;
    }

    public String getAd_unknown_config() {
        return this.ad_unknown_config;
    }

    public String getAd_unknown_context() {
        return this.ad_unknown_context;
    }

    public String getAd_unknown_error() {
        return this.ad_unknown_error;
    }

    public String getAd_unknown_loading() {
        return this.ad_unknown_loading;
    }

    public String getAd_unknown_postid() {
        return this.ad_unknown_postid;
    }

    public String getAd_unknown_source() {
        return this.ad_unknown_source;
    }

    public String getAd_unknown_success() {
        return this.ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return this.ad_unknown_try;
    }

    public String getAd_unknown_type() {
        return this.ad_unknown_type;
    }

    public String getAd_video_forbidden() {
        return this.ad_video_forbidden;
    }

    public String getApp_details_tips() {
        return this.app_details_tips;
    }

    public String getApp_details_title() {
        return this.app_details_title;
    }

    public String getApp_text_people() {
        return this.app_text_people;
    }

    public String getApp_text_update() {
        return this.app_text_update;
    }

    public String getBack_text() {
        return this.back_text;
    }

    public String getBook_all() {
        return this.book_all;
    }

    public String getBook_all_chapter_unlocker() {
        return this.book_all_chapter_unlocker;
    }

    public String getBook_back_chapter() {
        return this.book_back_chapter;
    }

    public String getBook_chapter_continue() {
        return this.book_chapter_continue;
    }

    public String getBook_chapter_empty() {
        return this.book_chapter_empty;
    }

    public String getBook_chapter_more() {
        return this.book_chapter_more;
    }

    public String getBook_copyright() {
        return this.book_copyright;
    }

    public String getBook_empty() {
        return this.book_empty;
    }

    public String getBook_follow() {
        return this.book_follow;
    }

    public String getBook_follow_empty() {
        return this.book_follow_empty;
    }

    public String getBook_like_false() {
        return this.book_like_false;
    }

    public String getBook_like_true() {
        return this.book_like_true;
    }

    public String getBook_next_chapter() {
        return this.book_next_chapter;
    }

    public String getBook_num() {
        return this.book_num;
    }

    public String getBook_progress() {
        return this.book_progress;
    }

    public String getBook_unlocker() {
        return this.book_unlocker;
    }

    public String getCache() {
        return this.cache;
    }

    public String getCartoon_all() {
        return this.cartoon_all;
    }

    public String getCartoon_next_chapter() {
        return this.cartoon_next_chapter;
    }

    public String getCount_down() {
        return this.count_down;
    }

    public String getData_empty() {
        return this.data_empty;
    }

    public String getData_loading_tips() {
        return this.data_loading_tips;
    }

    public String getDetails_chapter() {
        return this.details_chapter;
    }

    public String getDetails_chapter_list() {
        return this.details_chapter_list;
    }

    public String getDetails_commend() {
        return this.details_commend;
    }

    public String getDetails_like() {
        return this.details_like;
    }

    public String getDetails_look() {
        return this.details_look;
    }

    public String getDownload_checked() {
        return this.download_checked;
    }

    public String getDownload_continue() {
        return this.download_continue;
    }

    public String getDownload_error() {
        return this.download_error;
    }

    public String getDownload_ing() {
        return this.download_ing;
    }

    public String getDownload_install() {
        return this.download_install;
    }

    public String getDownload_look() {
        return this.download_look;
    }

    public String getDownload_now() {
        return this.download_now;
    }

    public String getDownload_open() {
        return this.download_open;
    }

    public String getDownload_reday() {
        return this.download_reday;
    }

    public String getDownload_tips() {
        return this.download_tips;
    }

    public String getDownload_tips_now() {
        return this.download_tips_now;
    }

    public String getDownload_vail() {
        return this.download_vail;
    }

    public String getFollow() {
        return this.follow;
    }

    public String getLoad_error() {
        return this.load_error;
    }

    public String getLoad_ing() {
        return this.load_ing;
    }

    public String getLocker_continue() {
        return this.locker_continue;
    }

    public String getLocker_read() {
        return this.locker_read;
    }

    public String getLook_video_format() {
        return this.look_video_format;
    }

    public String getPosition_progress() {
        return this.position_progress;
    }

    public String getPosition_tips() {
        return this.position_tips;
    }

    public String getRecommend_book_format() {
        return this.recommend_book_format;
    }

    public String getRecommend_book_tips() {
        return this.recommend_book_tips;
    }

    public String getRecommend_title() {
        return this.recommend_title;
    }

    public String getRequst_recommend() {
        return this.requst_recommend;
    }

    public String getSubmit_open() {
        return this.submit_open;
    }

    public String getSubmit_permission() {
        return this.submit_permission;
    }

    public String getText_changed() {
        return this.text_changed;
    }

    public String getText_empty() {
        return this.text_empty;
    }

    public String getText_loading() {
        return this.text_loading;
    }

    public String getText_make() {
        return this.text_make;
    }

    public String getText_tips() {
        return this.text_tips;
    }

    public String getTips_permission() {
        return this.tips_permission;
    }

    public String getUnlocker_more_chapter() {
        return this.unlocker_more_chapter;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVip_error() {
        return this.vip_error;
    }

    public String getVip_loading() {
        return this.vip_loading;
    }

    public String getVip_requst() {
        return this.vip_requst;
    }

    /**
     * Each setter overwrites the previous value without keeping it. Null and empty strings are
     * stored like any other value.
     */
    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public void setAd_init_error(String ad_init_error) {
        this.ad_init_error = ad_init_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public void setAd_video_forbidden(String ad_video_forbidden) {
        this.ad_video_forbidden = ad_video_forbidden;
    }

    public void setApp_details_tips(String app_details_tips) {
        this.app_details_tips = app_details_tips;
    }

    public void setApp_details_title(String app_details_title) {
        this.app_details_title = app_details_title;
    }

    public void setApp_text_people(String app_text_people) {
        this.app_text_people = app_text_people;
    }

    public void setApp_text_update(String app_text_update) {
        this.app_text_update = app_text_update;
    }

    public void setBack_text(String back_text) {
        this.back_text = back_text;
    }

    public void setBook_all(String book_all) {
        this.book_all = book_all;
    }

    public void setBook_all_chapter_unlocker(String book_all_chapter_unlocker) {
        this.book_all_chapter_unlocker = book_all_chapter_unlocker;
    }

    public void setBook_back_chapter(String book_back_chapter) {
        this.book_back_chapter = book_back_chapter;
    }

    public void setBook_chapter_continue(String book_chapter_continue) {
        this.book_chapter_continue = book_chapter_continue;
    }

    public void setBook_chapter_empty(String book_chapter_empty) {
        this.book_chapter_empty = book_chapter_empty;
    }

    public void setBook_chapter_more(String book_chapter_more) {
        this.book_chapter_more = book_chapter_more;
    }

    public void setBook_copyright(String book_copyright) {
        this.book_copyright = book_copyright;
    }

    public void setBook_empty(String book_empty) {
        this.book_empty = book_empty;
    }

    public void setBook_follow(String book_follow) {
        this.book_follow = book_follow;
    }

    public void setBook_follow_empty(String book_follow_empty) {
        this.book_follow_empty = book_follow_empty;
    }

    public void setBook_like_false(String book_like_false) {
        this.book_like_false = book_like_false;
    }

    public void setBook_like_true(String book_like_true) {
        this.book_like_true = book_like_true;
    }

    public void setBook_next_chapter(String book_next_chapter) {
        this.book_next_chapter = book_next_chapter;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public void setBook_progress(String book_progress) {
        this.book_progress = book_progress;
    }

    public void setBook_unlocker(String book_unlocker) {
        this.book_unlocker = book_unlocker;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setCartoon_all(String cartoon_all) {
        this.cartoon_all = cartoon_all;
    }

    public void setCartoon_next_chapter(String cartoon_next_chapter) {
        this.cartoon_next_chapter = cartoon_next_chapter;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public void setData_empty(String data_empty) {
        this.data_empty = data_empty;
    }

    public void setData_loading_tips(String data_loading_tips) {
        this.data_loading_tips = data_loading_tips;
    }

    public void setDetails_chapter(String details_chapter) {
        this.details_chapter = details_chapter;
    }

    public void setDetails_chapter_list(String details_chapter_list) {
        this.details_chapter_list = details_chapter_list;
    }

    public void setDetails_commend(String details_commend) {
        this.details_commend = details_commend;
    }

    public void setDetails_like(String details_like) {
        this.details_like = details_like;
    }

    public void setDetails_look(String details_look) {
        this.details_look = details_look;
    }

    public void setDownload_checked(String download_checked) {
        this.download_checked = download_checked;
    }

    public void setDownload_continue(String download_continue) {
        this.download_continue = download_continue;
    }

    public void setDownload_error(String download_error) {
        this.download_error = download_error;
    }

    public void setDownload_ing(String download_ing) {
        this.download_ing = download_ing;
    }

    public void setDownload_install(String download_install) {
        this.download_install = download_install;
    }

    public void setDownload_look(String download_look) {
        this.download_look = download_look;
    }

    public void setDownload_now(String download_now) {
        this.download_now = download_now;
    }

    public void setDownload_open(String download_open) {
        this.download_open = download_open;
    }

    public void setDownload_reday(String download_reday) {
        this.download_reday = download_reday;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    public void setDownload_tips_now(String download_tips_now) {
        this.download_tips_now = download_tips_now;
    }

    public void setDownload_vail(String download_vail) {
        this.download_vail = download_vail;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setLoad_error(String load_error) {
        this.load_error = load_error;
    }

    public void setLoad_ing(String load_ing) {
        this.load_ing = load_ing;
    }

    public void setLocker_continue(String locker_continue) {
        this.locker_continue = locker_continue;
    }

    public void setLocker_read(String locker_read) {
        this.locker_read = locker_read;
    }

    public void setLook_video_format(String look_video_format) {
        this.look_video_format = look_video_format;
    }

    public void setPosition_progress(String position_progress) {
        this.position_progress = position_progress;
    }

    public void setPosition_tips(String position_tips) {
        this.position_tips = position_tips;
    }

    public void setRecommend_book_format(String recommend_book_format) {
        this.recommend_book_format = recommend_book_format;
    }

    public void setRecommend_book_tips(String recommend_book_tips) {
        this.recommend_book_tips = recommend_book_tips;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public void setRequst_recommend(String requst_recommend) {
        this.requst_recommend = requst_recommend;
    }

    public void setSubmit_open(String submit_open) {
        this.submit_open = submit_open;
    }

    public void setSubmit_permission(String submit_permission) {
        this.submit_permission = submit_permission;
    }

    public void setText_changed(String text_changed) {
        this.text_changed = text_changed;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public void setText_make(String text_make) {
        this.text_make = text_make;
    }

    public void setText_tips(String text_tips) {
        this.text_tips = text_tips;
    }

    public void setTips_permission(String tips_permission) {
        this.tips_permission = tips_permission;
    }

    public void setUnlocker_more_chapter(String unlocker_more_chapter) {
        this.unlocker_more_chapter = unlocker_more_chapter;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip_error(String vip_error) {
        this.vip_error = vip_error;
    }

    public void setVip_loading(String vip_loading) {
        this.vip_loading = vip_loading;
    }

    public void setVip_requst(String vip_requst) {
        this.vip_requst = vip_requst;
    }
}
