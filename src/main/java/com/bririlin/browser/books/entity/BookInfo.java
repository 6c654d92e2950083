/*
 * Holds one book's listing data as strings, plus a list of category entries reused from the
 * cartoon entities. IndexBooksItemAdapter reads title, cover and category to draw grid cells. The
 * other fields are only stored and returned here.
 */
package com.bririlin.browser.books.entity;

import com.bririlin.browser.cartoons.entity.CartoonCategoryInfo;

import java.util.List;

public class BookInfo {

    /**
     * id and novel_id are separate fields; nothing here keeps them in step.
     */
    public String id,cover;
    public String title;
    public String author;
    public String addtime;
    public String intro;

    public String module;
    /**
     * Count-like values such as chapters, hot, read and free_num are strings with no defaults.
     * Numeric use needs parsing and a null check.
     */
    public String hh,chapters;
    public String anchor;
    public String hot;

    public String recommend;
    public String read;

    public String free_num;
    public String hot_const;
    public String np;
    public String novel_id;

    /**
     * May be null or empty; setCategoryTags then shows no tags.
     */
    public List<CartoonCategoryInfo> category;

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAuthor() {
        return author;
    }

    public String getChapters() {
        return chapters;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getHh() {
        return hh;
    }

    public String getHot() {
        return hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public String getModule() {
        return module;
    }

    public String getNp() {
        return np;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public String getRead() {
        return read;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }
}
