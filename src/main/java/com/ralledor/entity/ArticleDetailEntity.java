/*
 * Groups one article page's data into three parts: article_info with the body, voice and counters;
 * tarot_info with a profile; and recommend_list of ArticleEntity items. The two sub-objects are
 * nested static classes. Nothing is computed, and each getter returns the field as stored, so
 * absent parts stay null.
 */
package com.ralledor.entity;

import java.util.List;

public class ArticleDetailEntity {
    /**
     * This is null until set; callers must check it before reading the article fields.
     */
    private ArticleInfoBean article_info;
    /**
     * The class never substitutes an empty list, so this stays null when it was never set. The
     * getter hands back the stored list itself, so changes to it are seen by every holder.
     */
    private List<ArticleEntity> recommend_list;
    /**
     * Like article_info, this is null until set.
     */
    private TarotInfoBean tarot_info;

    public ArticleInfoBean getArticle_info() {
        return article_info;
    }

    public void setArticle_info(ArticleInfoBean article_info) {
        this.article_info = article_info;
    }

    public List<ArticleEntity> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<ArticleEntity> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public TarotInfoBean getTarot_info() {
        return tarot_info;
    }

    public void setTarot_info(TarotInfoBean tarot_info) {
        this.tarot_info = tarot_info;
    }

    /**
     * The static nesting means instances can be created without an ArticleDetailEntity.
     */
    public static class ArticleInfoBean {
        /**
         * arc_voice and arc_voice_title are stored independently of is_voice, and nothing here
         * ties them together.
         */
        private String arc_voice;
        private String arc_voice_title;
        private String article_content;
        private String article_share_url;
        /**
         * comment_count is an int here, while ArticleEntity keeps its comment_count as a String,
         * so values moving between them need conversion.
         */
        private int comment_count;
        private String create_time;
        /**
         * is_like and like are independent ints. Changing one leaves the other unchanged, so both
         * must be updated together.
         */
        private int is_like;
        /**
         * is_voice is a plain int flag with no range check; any int is stored as given.
         */
        private int is_voice;
        private int like;
        private String title;
        /**
         * tougao_url is stored as given, like article_share_url; neither is checked or built here.
         */
        private String tougao_url;

        public String getArc_voice() {
            return arc_voice;
        }

        public void setArc_voice(String arc_voice) {
            this.arc_voice = arc_voice;
        }

        public String getArc_voice_title() {
            return arc_voice_title;
        }

        public void setArc_voice_title(String arc_voice_title) {
            this.arc_voice_title = arc_voice_title;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getArticle_share_url() {
            return article_share_url;
        }

        public void setArticle_share_url(String article_share_url) {
            this.article_share_url = article_share_url;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_voice() {
            return is_voice;
        }

        public void setIs_voice(int is_voice) {
            this.is_voice = is_voice;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTougao_url() {
            return tougao_url;
        }

        public void setTougao_url(String tougao_url) {
            this.tougao_url = tougao_url;
        }
    }

    /**
     * Another static nested holder with no logic; its int fields read as 0 when unset.
     */
    public static class TarotInfoBean {
        /**
         * attention is an int and is not checked against any range.
         */
        private int attention;
        private String name;
        private String photo;
        /**
         * type is an int stored without any check.
         */
        private int type;
        /**
         * user_id is a String here, so it is compared as text, not as a number.
         */
        private String user_id;
        private String usign;

        public int getAttention() {
            return attention;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsign() {
            return usign;
        }

        public void setUsign(String usign) {
            this.usign = usign;
        }
    }
}
