/*
 * Mutable holder for message-related values: twenty-three String fields and two int fields, each
 * behind a plain getter and setter. Nothing is validated, parsed or linked between fields; the
 * String fields start as null and the two ints start at 0. Callers set and read each field on its
 * own, so any consistency between related fields, such as the three voice fields, rests entirely
 * on them.
 */
package com.ralledor.entity;

public class MessageInfo {
    private String cid;
    /**
     * Price and time are both text; no currency, unit or format is enforced, so callers must parse
     * them consistently.
     */
    private String consultprice;
    private String consulttime;
    private String consulttype;
    private String content;
    /**
     * icon is an int and iconurl a String; they are stored independently, and icon defaults to 0
     * when never set.
     */
    private int icon;
    private String iconurl;
    /**
     * issend is text, not a boolean; whatever flag values callers use must match exactly when
     * compared as strings.
     */
    private String issend;
    private String msgtimekey;
    private String ordersn;
    private String paysn;
    private String picpath;
    /**
     * removeble is also a String flag; the getter and setter keep this exact spelling, so callers
     * refer to getRemoveble and setRemoveble.
     */
    private String removeble;
    private String state;
    private String tag;
    private String tid;
    /**
     * time is text with no fixed format; ordering messages by it needs parsing by the caller.
     */
    private String time;
    private String title;
    private String type;
    private String uid;
    /**
     * unreadNum is a primitive int, so it starts at 0 and can never be null; the setter stores
     * negative values unchanged.
     */
    private int unreadNum;
    private String username;
    /**
     * voice, voiceclick and voicetime are three independent Strings; nothing here keeps them
     * consistent with one another.
     */
    private String voice;
    private String voiceclick;
    private String voicetime;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getConsultprice() {
        return consultprice;
    }

    public void setConsultprice(String consultprice) {
        this.consultprice = consultprice;
    }

    public String getConsulttime() {
        return consulttime;
    }

    public void setConsulttime(String consulttime) {
        this.consulttime = consulttime;
    }

    public String getConsulttype() {
        return consulttype;
    }

    public void setConsulttype(String consulttype) {
        this.consulttype = consulttype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getIssend() {
        return issend;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public String getMsgtimekey() {
        return msgtimekey;
    }

    public void setMsgtimekey(String msgtimekey) {
        this.msgtimekey = msgtimekey;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getPaysn() {
        return paysn;
    }

    public void setPaysn(String paysn) {
        this.paysn = paysn;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getRemoveble() {
        return removeble;
    }

    public void setRemoveble(String removeble) {
        this.removeble = removeble;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoiceclick() {
        return voiceclick;
    }

    public void setVoiceclick(String voiceclick) {
        this.voiceclick = voiceclick;
    }

    public String getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(String voicetime) {
        this.voicetime = voicetime;
    }
}
