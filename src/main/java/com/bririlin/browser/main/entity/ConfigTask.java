/*
 * Pairs two ConfigTaskType entries, one under book and one under video; either may be null until
 * set.
 */
package com.bririlin.browser.main.entity;

public class ConfigTask {

	public ConfigTaskType book;
	public ConfigTaskType video;

	public ConfigTaskType getBook() {
		return book;
	}

	public ConfigTaskType getVideo() {
		return video;
	}

	public void setBook(ConfigTaskType book) {
		this.book = book;
	}

	public void setVideo(ConfigTaskType video) {
		this.video = video;
	}
}
