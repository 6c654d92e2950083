/*
 * Groups four plain strings, a description, a tip text and two URLs, with accessors that only read
 * and write the public fields; all four are null until assigned.
 */
package com.bririlin.browser.main.entity;

public class AppsConfig {

	public String app_describe;
	public String app_tips;
	public String jump_url;
	public String url;

	public String getApp_describe() {
		return app_describe;
	}

	public String getApp_tips() {
		return app_tips;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getUrl() {
		return url;
	}

	public void setApp_describe(String app_describe) {
		this.app_describe = app_describe;
	}

	public void setApp_tips(String app_tips) {
		this.app_tips = app_tips;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
