/*
 * A data holder for one service: its name, description, icon and id as Strings, plus a list of
 * AskQuestionFeedBackEntity entries.
 */
package com.ralledor.entity;

import java.util.List;

public class AskQuestionEntity {
    /**
     * This is null until set. The getter returns the stored list itself, so changes to it are seen
     * by every holder of this object.
     */
    private List<AskQuestionFeedBackEntity> feedback;
    private String server_desc;
    private String server_icon;
    /**
     * server_id is a String, so ids are compared as text.
     */
    private String server_id;
    private String server_name;

    public List<AskQuestionFeedBackEntity> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<AskQuestionFeedBackEntity> feedback) {
        this.feedback = feedback;
    }

    public String getServer_desc() {
        return server_desc;
    }

    public void setServer_desc(String server_desc) {
        this.server_desc = server_desc;
    }

    public String getServer_icon() {
        return server_icon;
    }

    public void setServer_icon(String server_icon) {
        this.server_icon = server_icon;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
