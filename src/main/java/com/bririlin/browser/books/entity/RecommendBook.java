/*
 * Holds one recommended book entry as plain string fields: display text, a cover, two link fields
 * and a format string. It has getters and setters only, with no defaults or validation, so any
 * field may be null.
 */
package com.bririlin.browser.books.entity;

public class RecommendBook {

    /**
     * url and jump_url are stored separately; nothing here chooses between them.
     */
    public String title,cover,url,jump_url,cate,desc,tips_format,hot;

    public String getCate() {
        return cate;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getHot() {
        return hot;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTips_format() {
        return tips_format;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTips_format(String tips_format) {
        this.tips_format = tips_format;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
