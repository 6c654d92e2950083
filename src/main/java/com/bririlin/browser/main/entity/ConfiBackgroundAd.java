/*
 * Holds three ad placement values, for full-screen, feed and splash, each a string that starts as
 * "0"; the getters return whatever is stored, so a setter called with null leaves null rather than
 * restoring "0".
 */
package com.bririlin.browser.main.entity;

public class ConfiBackgroundAd {

	public String full_screen_ad = "0";//全屏
	public String table_screen_ad = "0";//信息流
	public String start_screen_ad = "0";//开屏

	public String getFull_screen_ad() {
		return full_screen_ad;
	}

	public String getStart_screen_ad() {
		return start_screen_ad;
	}

	public String getTable_screen_ad() {
		return table_screen_ad;
	}

	public void setFull_screen_ad(String full_screen_ad) {
		this.full_screen_ad = full_screen_ad;
	}

	public void setStart_screen_ad(String start_screen_ad) {
		this.start_screen_ad = start_screen_ad;
	}

	public void setTable_screen_ad(String table_screen_ad) {
		this.table_screen_ad = table_screen_ad;
	}
}
