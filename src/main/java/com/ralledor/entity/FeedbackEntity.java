/*
 * Holds one feedback record as nine strings: a muggle_uid with nickname and head image, a grade
 * and user type, a judgeType, the feedback text, a consult time and a feedorder value. Each field
 * has a getter and setter.
 */
package com.ralledor.entity;

public class FeedbackEntity {

    private String muggle_uid;
    private String mnickname;
    private String mheadimg;
    private String user_grade;
    /**
     * user_type and user_grade are strings here, so comparing them with int codes needs a parse
     * first.
     */
    private String user_type;
    private String judgeType;
    private String feedback;
    /**
     * consulttime is plain text; no time format is parsed or checked.
     */
    private String consulttime;
    /**
     * feedorder is also a string, so sorting by it compares text: "10" comes before "9".
     */
    private String feedorder;

    public String getMuggle_uid() {
        return muggle_uid;
    }

    public void setMuggle_uid(String muggle_uid) {
        this.muggle_uid = muggle_uid;
    }

    public String getMnickname() {
        return mnickname;
    }

    public void setMnickname(String mnickname) {
        this.mnickname = mnickname;
    }

    public String getMheadimg() {
        return mheadimg;
    }

    public void setMheadimg(String mheadimg) {
        this.mheadimg = mheadimg;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getJudgeType() {
        return judgeType;
    }

    public void setJudgeType(String judgeType) {
        this.judgeType = judgeType;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getConsulttime() {
        return consulttime;
    }

    public void setConsulttime(String consulttime) {
        this.consulttime = consulttime;
    }

    public String getFeedorder() {
        return feedorder;
    }

    public void setFeedorder(String feedorder) {
        this.feedorder = feedorder;
    }
}
