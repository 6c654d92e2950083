/*
 * Holds the app's configuration as one object tree: each public field stores either a plain string
 * or a nested config object (download popup, bottom tabs, ad scenes, columns and so on), and each
 * getter and setter only reads or writes that field, with no checks. Only progress_finish starts
 * with a value, "1.0"; every other field is null until assigned, so callers must null-check before
 * walking into a nested object or list. The fields are public, so direct assignment and the
 * setters have the same effect.
 */
package com.bririlin.browser.main.entity;

import com.bririlin.browser.adPlatform.data.AdvPostConfig;
import com.bririlin.browser.adPlatform.data.Tips;
import com.bririlin.browser.application.entity.SuperDeblocking;
import com.bririlin.browser.books.entity.RecommendBook;

import java.util.List;

/**
 * 	配置项实体
 */
public class AppConfig {
	//下载弹窗配置
	public DownloadConfig down_info;
	//底部主导航配置
	public List<MainTab> apps_tab;
	//app推广配置
	public AppsConfig app_config;
	//书籍封面配置
	public BookConfig novel_cover;
	//sdk appid
	public MobSdk mob_sdk;
	//书籍进度
	public String progress_finish = "1.0";
	//app广告代码位
	public AdvPostConfig ad_code_config;
	//黑包名
	public List<String> black_package;
	//插屏场景控制
	public ConfigAdScene insert_ad_scene;
	//推广位配置
	public CplAdConfig cpl_ad;
	//游戏链接
	public String game_url;
	//视频广告权限提示
	public Tips video_ad_popup;
	/**
	 * Kept as a raw string with no default, so it is null until assigned and any numeric use needs
	 * parsing by the caller.
	 */
	public String tab_position;
	//推荐阅读
	public RecommendBook window_open;
	//改版后广告位投放
	public ConfiBackgroundAd change_app_ad_config;
	/**
	 * Null until assigned; nothing in this class fills it in.
	 */
	public SuperDeblocking deblocking;
	/**
	 * Stored as a string rather than a boolean or number, null until assigned, and no getter
	 * substitutes a default for it.
	 */
	public String delayed_show_vip;
	//专栏
	public List<TabTarget> main_content;

	public AdvPostConfig getAd_code_config() {
		return ad_code_config;
	}

	public AppsConfig getApp_config() {
		return app_config;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list show
	 * up in this config; null when no tabs were set.
	 */
	public List<MainTab> getApps_tab() {
		return apps_tab;
	}

	/**
	 * An empty list and a null list are distinct states here, so a caller must handle both.
	 */
	public List<String> getBlack_package() {
		return black_package;
	}

	public ConfiBackgroundAd getChange_app_ad_config() {
		return change_app_ad_config;
	}

	public CplAdConfig getCpl_ad() {
		return cpl_ad;
	}

	public SuperDeblocking getDeblocking() {
		return deblocking;
	}

	public String getDelayed_show_vip() {
		return delayed_show_vip;
	}

	public DownloadConfig getDown_info() {
		return down_info;
	}

	public String getGame_url() {
		return game_url;
	}

	public ConfigAdScene getInsert_ad_scene() {
		return insert_ad_scene;
	}

	/**
	 * Returns the same list reference as the field, or null when unset; entries may nest further
	 * through their own son_page.
	 */
	public List<TabTarget> getMain_content() {
		return main_content;
	}

	public MobSdk getMob_sdk() {
		return mob_sdk;
	}

	public BookConfig getNovel_cover() {
		return novel_cover;
	}

	/**
	 * Returns "1.0" unless something replaced it; the value is a string, so a caller comparing
	 * progress must parse it, e.g. Float.parseFloat("1.0") gives 1.0f.
	 */
	public String getProgress_finish() {
		return progress_finish;
	}

	public String getTab_position() {
		return tab_position;
	}

	public Tips getVideo_ad_popup() {
		return video_ad_popup;
	}

	public RecommendBook getWindow_open() {
		return window_open;
	}

	public void setAd_code_config(AdvPostConfig ad_code_config) {
		this.ad_code_config = ad_code_config;
	}

	public void setApp_config(AppsConfig app_config) {
		this.app_config = app_config;
	}

	public void setApps_tab(List<MainTab> apps_tab) {
		this.apps_tab = apps_tab;
	}

	public void setBlack_package(List<String> black_package) {
		this.black_package = black_package;
	}

	public void setChange_app_ad_config(ConfiBackgroundAd change_app_ad_config) {
		this.change_app_ad_config = change_app_ad_config;
	}

	public void setCpl_ad(CplAdConfig cpl_ad) {
		this.cpl_ad = cpl_ad;
	}

	public void setDeblocking(SuperDeblocking deblocking) {
		this.deblocking = deblocking;
	}

	public void setDelayed_show_vip(String delayed_show_vip) {
		this.delayed_show_vip = delayed_show_vip;
	}

	public void setDown_info(DownloadConfig down_info) {
		this.down_info = down_info;
	}

	public void setGame_url(String game_url) {
		this.game_url = game_url;
	}

	public void setInsert_ad_scene(ConfigAdScene insert_ad_scene) {
		this.insert_ad_scene = insert_ad_scene;
	}

	public void setMain_content(List<TabTarget> main_content) {
		this.main_content = main_content;
	}

	public void setMob_sdk(MobSdk mob_sdk) {
		this.mob_sdk = mob_sdk;
	}

	public void setNovel_cover(BookConfig novel_cover) {
		this.novel_cover = novel_cover;
	}

	/**
	 * Accepts null or any text without checking, so the "1.0" default is lost once this is called
	 * with null.
	 */
	public void setProgress_finish(String progress_finish) {
		this.progress_finish = progress_finish;
	}

	public void setTab_position(String tab_position) {
		this.tab_position = tab_position;
	}

	public void setVideo_ad_popup(Tips video_ad_popup) {
		this.video_ad_popup = video_ad_popup;
	}

	public void setWindow_open(RecommendBook window_open) {
		this.window_open = window_open;
	}
}
