/*
 * Holds a title, a tag image and a jump URL for one tag; all three are null until set and the
 * accessors add no logic.
 */
package com.bririlin.browser.main.entity;

public class ConfigTabTag {

	public String jump_url;
	public String tag_img;
	public String title;

	public String getJump_url() {
		return jump_url;
	}

	public String getTag_img() {
		return tag_img;
	}

	public String getTitle() {
		return title;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setTag_img(String tag_img) {
		this.tag_img = tag_img;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
