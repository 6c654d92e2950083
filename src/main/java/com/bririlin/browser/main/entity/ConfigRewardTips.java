/*
 * Carries tip texts, one per content kind (video, office, novel, book, normal, chapter and novel
 * chapter), plus offon and show_second; the accessors read and write the public fields directly,
 * without defaults or checks.
 */
package com.bririlin.browser.main.entity;

public class ConfigRewardTips {

	public String video_txt;
	public String office_txt;
	public String novel_text;
	public String book_txt;
	public String normal_txt;
	public String chapter_txt;
	public String novel_chapter_txt;
	/**
	 * The only field with a default; "0" stays unless a setter or direct assignment replaces it,
	 * and null is stored as given.
	 */
	public String offon = "0";
	public String show_second;

	public String getBook_txt() {
		return book_txt;
	}

	public String getChapter_txt() {
		return chapter_txt;
	}

	public String getNormal_txt() {
		return normal_txt;
	}

	public String getNovel_chapter_txt() {
		return novel_chapter_txt;
	}

	public String getNovel_text() {
		return novel_text;
	}

	public String getOffice_txt() {
		return office_txt;
	}

	public String getOffon() {
		return offon;
	}

	/**
	 * Returned as the raw string, null when unset; a caller needing a number must parse it and
	 * handle both null and non-numeric text.
	 */
	public String getShow_second() {
		return show_second;
	}

	public String getVideo_txt() {
		return video_txt;
	}

	public void setBook_txt(String book_txt) {
		this.book_txt = book_txt;
	}

	public void setChapter_txt(String chapter_txt) {
		this.chapter_txt = chapter_txt;
	}

	public void setNormal_txt(String normal_txt) {
		this.normal_txt = normal_txt;
	}

	public void setNovel_chapter_txt(String novel_chapter_txt) {
		this.novel_chapter_txt = novel_chapter_txt;
	}

	public void setNovel_text(String novel_text) {
		this.novel_text = novel_text;
	}

	public void setOffice_txt(String office_txt) {
		this.office_txt = office_txt;
	}

	public void setOffon(String offon) {
		this.offon = offon;
	}

	public void setShow_second(String show_second) {
		this.show_second = show_second;
	}

	public void setVideo_txt(String video_txt) {
		this.video_txt = video_txt;
	}
}
