/*
 * Describes one bottom tab with text, a target id, normal and selected icons and an index, built
 * through any of three constructors or filled in field by field.
 */
package com.bririlin.browser.main.entity;

/**
 * 	底部主导航
 */
public class MainTab {
	public String text;
	public String target_id;
	public String normal_icon;
	public String select_icon;
	/**
	 * A primitive int, so it reads 0 when unset, and a tab with an unset index cannot be told
	 * apart from one at position 0.
	 */
	public int index;

	public MainTab() {
	}

	public int getIndex() {
		return index;
	}

	public String getNormal_icon() {
		return normal_icon;
	}

	public String getSelect_icon() {
		return select_icon;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getText() {
		return text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNormal_icon(String normal_icon) {
		this.normal_icon = normal_icon;
	}

	public void setSelect_icon(String select_icon) {
		this.select_icon = select_icon;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Sets only text and target_id; both icons stay null and index stays 0, so code drawing icons
	 * must handle null.
	 */
	public MainTab(String text, String target_id) {
		this.text = text;
		this.target_id = target_id;
	}

	public MainTab(String text, String target_id, String normal_icon, String select_icon, int index) {
		this.text = text;
		this.target_id = target_id;
		this.normal_icon = normal_icon;
		this.select_icon = select_icon;
		this.index = index;
	}
}
