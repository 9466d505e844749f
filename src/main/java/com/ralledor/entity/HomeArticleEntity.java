/*
 * Mutable holder for six String values of an article entry, each reached only through a plain
 * getter and setter that store and return the reference unchanged.
 */
package com.ralledor.entity;

public class HomeArticleEntity {
    private String cat;
    private String content;
    private String img;
    /**
     * Like and view counts are held as text; a null means the value was never set, and any numeric
     * use needs parsing by the caller.
     */
    private String like;
    private String title;
    private String view;

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
