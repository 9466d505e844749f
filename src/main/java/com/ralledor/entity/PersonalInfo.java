/*
 * Holds a user profile as String fields and can be serialized with Java serialization. Every field
 * starts as the empty string, so a getter returns "" rather than null until a setter is called.
 * Counts, durations, balance and status values are also Strings, so any arithmetic or comparison
 * on them needs parsing first.
 */
package com.ralledor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field list alters the computed one and
 * breaks reading instances serialized before the change.
 */
public class PersonalInfo implements Serializable
{

	/**
	 * Presetting each field to "" spares callers null checks on a fresh object; a setter called
	 * with null still stores null, and that null comes back from the getter.
	 */
	private String user_uid="";
	private String user_nickname="";
	private String user_signal="";
	private String user_birthdate="";
	private String user_sex="";
	private String user_location="";
	private String user_intro="";
	private String user_headimg="";
	private String user_grade="";
	/**
	 * Integral and grade are text; for example, "120" must be parsed with Integer.parseInt before
	 * adding to it, and the "" default makes that parse throw.
	 */
	private String user_integral="";
	private String work_open="";       /**工作状态*/
	/**
	 * Counters held as text compare by characters, so "9" sorts after "10" unless both are parsed
	 * first.
	 */
	private String follownum="";       /**关注占卜师的人数*/
	private String infoperfect="";     /**个人资料完成度*/
	private String work_year="";       /**工作年限*/
	private String attennum="";
	private String label="";     /**占卜师标签*/
	private String daycount="";  /**历史在线时长*/
	private String unconsultnum=""; /**案主待咨询单数*/
	private String unfeedbacknum=""; /**案主待反馈单数*/
	private String unpaynum=""; /**案主待支付*/
	/**
	 * State and result codes are compared as Strings; nothing here limits which values may be set.
	 */
	private String state="";/**占卜师状态*/
	private String reject="";/**审核结果*/
	private String user_phone="";/**手机号码*/
	/**
	 * The balance is kept as text, so any money arithmetic requires parsing it into a numeric type
	 * first.
	 */
	private String user_balance="";/**用户余额*/
	
	public String getUser_uid() {
		return user_uid;
	}
	/**
	 * Stores whatever reference is passed, including null, replacing the "" default.
	 */
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
	public String getUser_signal() {
		return user_signal;
	}
	public void setUser_signal(String user_signal) {
		this.user_signal = user_signal;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getUser_birthdate() {
		return user_birthdate;
	}
	public void setUser_birthdate(String user_birthdate) {
		this.user_birthdate = user_birthdate;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUser_location() {
		return user_location;
	}
	public void setUser_location(String user_location) {
		this.user_location = user_location;
	}
	public String getUser_intro() {
		return user_intro;
	}
	public void setUser_intro(String user_intro) {
		this.user_intro = user_intro;
	}
	public String getUser_headimg() {
		return user_headimg;
	}
	public void setUser_headimg(String user_headimg) {
		this.user_headimg = user_headimg;
	}
	public String getAttennum() {
		return attennum;
	}
	public void setAttennum(String attennum) {
		this.attennum = attennum;
	}
	public String getUser_grade() {
		return user_grade;
	}
	public void setUser_grade(String user_grade) {
		this.user_grade = user_grade;
	}
	public String getUser_integral() {
		return user_integral;
	}
	public void setUser_integral(String user_integral) {
		this.user_integral = user_integral;
	}
	public String getWork_open() {
		return work_open;
	}
	public void setWork_open(String work_open) {
		this.work_open = work_open;
	}
	public String getFollownum() {
		return follownum;
	}
	public void setFollownum(String follownum) {
		this.follownum = follownum;
	}
	public String getInfoperfect() {
		return infoperfect;
	}
	public void setInfoperfect(String infoperfect) {
		this.infoperfect = infoperfect;
	}
	public String getWork_year() {
		return work_year;
	}
	public void setWork_year(String work_year) {
		this.work_year = work_year;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getDaycount() {
		return daycount;
	}
	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}
	public String getUnconsultnum() {
		return unconsultnum;
	}
	public void setUnconsultnum(String unconsultnum) {
		this.unconsultnum = unconsultnum;
	}
	public String getUnfeedbacknum() {
		return unfeedbacknum;
	}
	public void setUnfeedbacknum(String unfeedbacknum) {
		this.unfeedbacknum = unfeedbacknum;
	}
	public String getUnpaynum() {
		return unpaynum;
	}
	public void setUnpaynum(String unpaynum) {
		this.unpaynum = unpaynum;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getReject() {
		return reject;
	}
	public void setReject(String reject) {
		this.reject = reject;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_balance() {
		return user_balance;
	}
	public void setUser_balance(String user_balance) {
		this.user_balance = user_balance;
	}



}
