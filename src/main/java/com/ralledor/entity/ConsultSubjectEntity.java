/*
 * A data holder for one consultation topic: category id, labels, question and content text, a
 * thumbnail and a list of TarotEntity entries attached to it.
 */
package com.ralledor.entity;

import java.util.List;

public class ConsultSubjectEntity {
    /**
     * cate_id and is_new are ints and read as 0 when unset; the other scalar fields are Strings.
     */
    private int cate_id;
    private String content;
    private int is_new;
    private String lab_name;
    private String question;
    private String serve_name;
    /**
     * This is null until set, and the getter hands back the stored list itself rather than a copy
     * of it.
     */
    private List<TarotEntity> tarot_list;
    private String thumb;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getServe_name() {
        return serve_name;
    }

    public void setServe_name(String serve_name) {
        this.serve_name = serve_name;
    }

    public List<TarotEntity> getTarot_list() {
        return tarot_list;
    }

    public void setTarot_list(List<TarotEntity> tarot_list) {
        this.tarot_list = tarot_list;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
