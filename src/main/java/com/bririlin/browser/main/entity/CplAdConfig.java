/*
 * Holds four strings, cover, h5, is_forbid and jump_url, each null until assigned; is_forbid is
 * text rather than a boolean, so any check on it compares strings.
 */
package com.bririlin.browser.main.entity;

public class CplAdConfig {


	public String cover;
	public String h5;
	public String is_forbid;
	public String jump_url;

	public String getCover() {
		return cover;
	}

	public String getH5() {
		return h5;
	}

	public String getIs_forbid() {
		return is_forbid;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setH5(String h5) {
		this.h5 = h5;
	}

	public void setIs_forbid(String is_forbid) {
		this.is_forbid = is_forbid;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
}
