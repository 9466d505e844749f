/*
 * Pairs a sender id with that sender's unread-message count, both held as Strings.
 */
package com.ralledor.entity;

public class OfflinePackageSize {
	
	private String fromuserid;
	/**
	 * The count is text, so it must be parsed before being summed or compared numerically.
	 */
	private String  msgunreadnum;
	
	public String getFromuserid() {
		return fromuserid;
	}
	public void setFromuserid(String fromuserid) {
		this.fromuserid = fromuserid;
	}
	public String getMsgunreadnum() {
		return msgunreadnum;
	}
	public void setMsgunreadnum(String msgunreadnum) {
		this.msgunreadnum = msgunreadnum;
	}	

}
