/*
 * A plain data holder for one comment: its id, text, creation time, quoted text, the commenter's
 * nickname and thumbnail, and two praise fields. It has snake_case fields with one getter and
 * setter each and no logic.
 */
package com.ralledor.entity;

public class ArticleCommentEntity {
    /**
     * cmt_id is an int, so an unset value reads as 0, not null.
     */
    private int cmt_id;
    private String content;
    private String create_time;
    /**
     * is_praise and praise are separate ints. Setting one never updates the other, so code that
     * toggles a praise must change both.
     */
    private int is_praise;
    private int praise;
    /**
     * quote is stored as a plain String and may be null when it was never set.
     */
    private String quote;
    private String user_nickname;
    private String user_thumb;

    public int getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(int cmt_id) {
        this.cmt_id = cmt_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_thumb() {
        return user_thumb;
    }

    public void setUser_thumb(String user_thumb) {
        this.user_thumb = user_thumb;
    }
}
