/*
 * A Serializable data holder for one article list item. Every field is a primitive or a String, so
 * the whole object can go through Java serialization, for example as an Intent extra.
 */
package com.ralledor.entity;

import java.io.Serializable;

/**
 * Serializable is the only behaviour added; there are no methods beyond the getters and setters.
 */
public class ArticleEntity implements Serializable {
    private String aid;
    private String arc_abstract;
    /**
     * arc_id is an int while aid is a String; both are kept, and nothing here relates them.
     */
    private int arc_id;
    private String author;
    private String click;
    /**
     * comment_count, click, view, like and is_like are Strings, so numeric use needs parsing by
     * the caller, and non-numeric text is stored as is.
     */
    private String comment_count;
    private String content;
    private String img;
    private String is_like;
    /**
     * is_new and voice are ints, unlike the string flags above, and read as 0 when unset.
     */
    private int is_new;
    private String like;
    private String thumb;
    private String time;
    private String title;
    private String url;
    private String view;
    private int voice;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArc_abstract() {
        return arc_abstract;
    }

    public void setArc_abstract(String arc_abstract) {
        this.arc_abstract = arc_abstract;
    }

    public int getArc_id() {
        return arc_id;
    }

    public void setArc_id(int arc_id) {
        this.arc_id = arc_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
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

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
