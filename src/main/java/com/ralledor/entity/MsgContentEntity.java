/*
 * Holds five String values for a message body with getters and setters. text, originPhotoUrl and
 * thumbnailUrl are public fields, so callers can read or write them directly without the
 * accessors, while voiceurl and voiceduration are private and reachable only through them.
 */
package com.ralledor.entity;

public class MsgContentEntity {
    private String voiceduration;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Public, so assignments made directly to this field and through setText land in the same
     * place.
     */
    public String text;

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }


    private String voiceurl;

    public String getVoiceduration() {
        return voiceduration;
    }

    public void setVoiceduration(String voiceduration) {
        this.voiceduration = voiceduration;
    }
    public String originPhotoUrl;
    public String thumbnailUrl;

    public String getOriginPhotoUrl() {
        return originPhotoUrl;
    }

    public void setOriginPhotoUrl(String originPhotoUrl) {
        this.originPhotoUrl = originPhotoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
