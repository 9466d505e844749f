/*
 * Holds the String fields of one offline message: sender and receiver uid, message type, cmd,
 * timestamp, a time key and a keyword. Nothing is parsed or checked; each accessor stores or
 * returns the text as given.
 */
package com.ralledor.entity;

public class OfflineMsgPackage {

	private String  fromuid;
	private String  msgtype;
	private String  cmd;
	private String  touid;
	/**
	 * The timestamp is kept as text, so sorting by it compares characters, not numeric time.
	 */
	private String  timestamp;
	private String  msgtimekey;
	private String  keyword;
	public String getFromuid() {
		return fromuid;
	}
	public void setFromuid(String fromuid) {
		this.fromuid = fromuid;
	}
	/**
	 * The accessor pair is spelled getMagtype and setMagtype yet reads and writes the msgtype
	 * field, so any code or tool that matches properties by accessor name sees "magtype" while the
	 * field itself is named msgtype.
	 */
	public String getMagtype() {
		return msgtype;
	}
	public void setMagtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getTouid() {
		return touid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getMsgtimekey() {
		return msgtimekey;
	}
	public void setMsgtimekey(String msgtimekey) {
		this.msgtimekey = msgtimekey;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
