/*
 * Plain data holder for a set of text values (luck, colour, number, good and bad items,
 * constellation name and month, an image reference), each kept as a String field with a public
 * getter and setter. Nothing is computed or checked: callers fill it through the setters and read
 * it back through the getters.
 */
package com.ralledor.entity;

public class FateBean {

	/**
	 * Every field starts as null and stays null until its setter is called, because the setters
	 * store whatever string they are given as-is.
	 */
	private String bad;
	private String constellation_month;
	private String constellation_name;
	private String good;
	private String luck;
	private String luck_color;
	private String luck_color_text;
	private String luck_number;
	private String luck_start;
	private String luck_title;
	public String getLuck() {
		return luck;
	}
	public void setLuck(String luck) {
		this.luck = luck;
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
	public String getWeather_img3x() {
		return weather_img3x;
	}
	public void setWeather_img3x(String weather_img3x) {
		this.weather_img3x = weather_img3x;
	}
	/**
	 * Although it is declared after the accessors that use it, this is an ordinary instance field,
	 * and it behaves like the other fields.
	 */
	private String weather_img3x;
	
	public String getConstellation_name() {
		return constellation_name;
	}
	public void setConstellation_name(String constellation_name) {
		this.constellation_name = constellation_name;
	}
	public String getConstellation_month() {
		return constellation_month;
	}
	public void setConstellation_month(String constellation_month) {
		this.constellation_month = constellation_month;
	}
	public String getLuck_title() {
		return luck_title;
	}
	public void setLuck_title(String luck_title) {
		this.luck_title = luck_title;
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
	public String getLuck_color() {
		return luck_color;
	}
	public void setLuck_color(String luck_color) {
		this.luck_color = luck_color;
	}
	public String getLuck_start() {
		return luck_start;
	}
	public void setLuck_start(String luck_start) {
		this.luck_start = luck_start;
	}
	
}
