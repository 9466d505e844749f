/*
 * Groups a recommendation id and title with a list of UserList items, and only stores what it is
 * given without validating it.
 */
package com.ralledor.entity;

import java.util.List;

public class RecommendTarotEntity {
    private String recommend_id;
    private String recommend_title;
    /**
     * The list reference is stored and returned as is, so changes made through it show up in this
     * entity.
     */
    private List<UserList> user_list;

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public List<UserList> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserList> user_list) {
        this.user_list = user_list;
    }
}
