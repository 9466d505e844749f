/*
 * Holds one slide entry as six Strings: content, id, img, is_like, target and title. It implements
 * Serializable, and since every field is a String, an instance can be written out whole with no
 * other type needing to be serializable.
 */
package com.ralledor.entity;

import java.io.Serializable;

public class SlideAdvEntity implements Serializable {
    private String content;
    private String id;
    private String img;
    /**
     * is_like is a String, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String is_like;
    private String target;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
