/*
 * Holds desc, unify_image and image as plain strings, each null until assigned.
 */
package com.bririlin.browser.main.entity;

/**
 * 	书籍封面配置
 */
public class BookConfig {
	public String desc;
	public String unify_image;
	public String image;

	public String getDesc() {
		return desc;
	}

	public String getUnify_image() {
		return unify_image;
	}

	public String getImage() {
		return image;
	}
}
