/*
 * Pairs a recommendation title with a list of TarotEntity items; unlike RecommendTarotEntity, it
 * has no id field and its list holds TarotEntity, not UserList.
 */
package com.ralledor.entity;

import java.util.List;

public class RecommendedTarotPageEntity {
    private String recommend_title;
    private List<TarotEntity> user_list;

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public List<TarotEntity> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<TarotEntity> user_list) {
        this.user_list = user_list;
    }
}
