/*
 * Mutable holder for nine String values of a topic entry, each behind a plain getter and setter
 * that store and return the reference as given; all are null until set.
 */
package com.ralledor.entity;

public class MyTopicEntity {
    /**
     * Click, like and replay counts are text, so numeric use needs parsing and a null means never
     * set.
     */
    private String click;
    private String content;
    private String cover;
    /**
     * create is text too, with no date format enforced here.
     */
    private String create;
    private String group_name;
    private String like;
    private String replay;
    /**
     * tags is one String; splitting it into separate tags, if needed, is left to the caller.
     */
    private String tags;
    private String title;

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
