/*
 * Holds a book or cartoon details payload as public fields with plain getters: text fields, the
 * chapter list, reader comments and category tags. record_id starts as an empty string, while the
 * lists and the other strings stay null unless filled.
 */
package com.bririlin.browser.cartoons.entity;

import java.util.List;

/**
 * Details of a book or cartoon: follow "1" when followed, record_id the chapter last read.
 */
public class CartoonDetailsData {
    public String title, intro, author, novel_status, read, cover, follow;
    /**
     * Starts empty, so getRecord_id returns "" rather than null when nothing assigns it.
     */
    public String record_id = "";
    public List<CartoonChapterInfo> chapters;
    public List<LiveChatInfo> comment;
    public List<CartoonCategoryInfo> category;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getAuthor() {
        return author;
    }

    public String getNovel_status() {
        return novel_status;
    }

    public String getRead() {
        return read;
    }

    public String getCover() {
        return cover;
    }

    public String getFollow() {
        return follow;
    }

    public String getRecord_id() {
        return record_id;
    }

    public List<CartoonChapterInfo> getChapters() {
        return chapters;
    }

    public List<LiveChatInfo> getComment() {
        return comment;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }
}
