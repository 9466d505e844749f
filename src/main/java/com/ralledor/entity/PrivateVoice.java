/*
 * Holds a voice clip's URL and its duration, both as Strings.
 */
package com.ralledor.entity;

public class PrivateVoice
{
	private String voiceurl;
	/**
	 * The duration is text, so it must be parsed before any time arithmetic.
	 */
	private String voiceduration;
	public String getVoiceurl()
	{
		return voiceurl;
	}
	public void setVoiceurl(String voiceurl)
	{
		this.voiceurl = voiceurl;
	}
	public String getVoiceduration() {
		return voiceduration;
	}
	public void setVoiceduration(String voiceduration) {
		this.voiceduration = voiceduration;
	}


}
