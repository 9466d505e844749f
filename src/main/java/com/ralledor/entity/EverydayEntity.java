/*
 * Holds the content for one day in sixteen string fields. These cover a background image, the
 * month and day, a quotation with its author, an audio item with title, author and file, and a
 * greeting. A constellation entry adds love, work, a lucky number and colour, and good and bad
 * items. Nothing is parsed or checked; every getter returns what was set, or null.
 */
package com.ralledor.entity;

public class EverydayEntity {

    private String background_img;
    /**
     * Month and day are separate strings, not a date, so ordering or validating them is left to
     * the caller. For example, "3" sorts after "12" when compared as text.
     */
    private String month;
    private String day;
    private String phrase_author;
    private String phrase_content;
    private String audio_title;
    private String audio_author;
    /**
     * audio_file is held as text only; nothing here loads or plays it.
     */
    private String audio_file;
    private String greet_msg;
    private String constellation_name;
    private String love;
    private String work;
    /**
     * The lucky number is text, so it can be shown directly but must be parsed before any numeric
     * use.
     */
    private String luck_number;
    private String luck_color_text;
    /**
     * good and bad are independent strings; setting one leaves the other null.
     */
    private String good;
    private String bad;

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPhrase_author() {
        return phrase_author;
    }

    public void setPhrase_author(String phrase_author) {
        this.phrase_author = phrase_author;
    }

    public String getPhrase_content() {
        return phrase_content;
    }

    public void setPhrase_content(String phrase_content) {
        this.phrase_content = phrase_content;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_author() {
        return audio_author;
    }

    public void setAudio_author(String audio_author) {
        this.audio_author = audio_author;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    public String getGreet_msg() {
        return greet_msg;
    }

    public void setGreet_msg(String greet_msg) {
        this.greet_msg = greet_msg;
    }

    public String getConstellation_name() {
        return constellation_name;
    }

    public void setConstellation_name(String constellation_name) {
        this.constellation_name = constellation_name;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getLuck_number() {
        return luck_number;
    }

    public void setLuck_number(String luck_number) {
        this.luck_number = luck_number;
    }

    public String getLuck_color_text() {
        return luck_color_text;
    }

    public void setLuck_color_text(String luck_color_text) {
        this.luck_color_text = luck_color_text;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }
}
