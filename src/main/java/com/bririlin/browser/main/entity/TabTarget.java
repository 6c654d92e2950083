/*
 * Describes one column or page entry with text, icons, an image, a size, a type, colors and a
 * gradient angle, all as strings, and nests further TabTarget entries through son_page to form a
 * tree. The accessors add no logic, so every value is null until set, and any color, size or angle
 * must be parsed by the caller.
 */
package com.bririlin.browser.main.entity;

import java.util.List;

public class TabTarget {

	public String height;
	public String icon_check;
	public String img_url;
	/**
	 * Kept as text, so comparing or sorting by it as a number needs parsing: as strings, "10"
	 * sorts before "9".
	 */
	public String show_index;
	/**
	 * Children of the same type; each child may hold its own son_page, so code that walks the tree
	 * recurses and must treat null as no children at every level.
	 */
	public List<TabTarget> son_page;
	/**
	 * None of the background values (this angle and the start and end colors below) has a default,
	 * so each may be null independently of the others.
	 */
	public String tab_bg_angle;
	public String tab_bg_end_color;
	public String tab_bg_start_color;
	public String tab_indicator_color;
	public String tab_text_color;
	public String tab_text_selected_color;
	public String target_id;
	public String text;
	public String type;
	public String width;
	public String icon;

	public String getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_check() {
		return icon_check;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getShow_index() {
		return show_index;
	}

	/**
	 * Returns the stored list reference, not a copy, so edits through it change this entry's
	 * children.
	 */
	public List<TabTarget> getSon_page() {
		return son_page;
	}

	public String getTab_bg_angle() {
		return tab_bg_angle;
	}

	public String getTab_bg_end_color() {
		return tab_bg_end_color;
	}

	public String getTab_bg_start_color() {
		return tab_bg_start_color;
	}

	public String getTab_indicator_color() {
		return tab_indicator_color;
	}

	public String getTab_text_color() {
		return tab_text_color;
	}

	public String getTab_text_selected_color() {
		return tab_text_selected_color;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getWidth() {
		return width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcon_check(String icon_check) {
		this.icon_check = icon_check;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setShow_index(String show_index) {
		this.show_index = show_index;
	}

	public void setSon_page(List<TabTarget> son_page) {
		this.son_page = son_page;
	}

	public void setTab_bg_angle(String tab_bg_angle) {
		this.tab_bg_angle = tab_bg_angle;
	}

	public void setTab_bg_end_color(String tab_bg_end_color) {
		this.tab_bg_end_color = tab_bg_end_color;
	}

	public void setTab_bg_start_color(String tab_bg_start_color) {
		this.tab_bg_start_color = tab_bg_start_color;
	}

	public void setTab_indicator_color(String tab_indicator_color) {
		this.tab_indicator_color = tab_indicator_color;
	}

	public void setTab_text_color(String tab_text_color) {
		this.tab_text_color = tab_text_color;
	}

	public void setTab_text_selected_color(String tab_text_selected_color) {
		this.tab_text_selected_color = tab_text_selected_color;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
