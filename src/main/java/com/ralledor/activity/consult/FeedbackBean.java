/*
 * Holds one feedback summary as four String fields (count, feedback, score and star_count), each
 * with a getter and setter. Numeric-looking values such as count and score are kept as strings and
 * are never parsed or checked here.
 */
package com.ralledor.activity.consult;

public class FeedbackBean {
    private String count;
    private String feedback;
    private String score;
    private String star_count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStar_count() {
        return star_count;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }
}
