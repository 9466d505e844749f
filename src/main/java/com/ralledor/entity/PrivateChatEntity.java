/*
 * Mutable holder for four String values, fromuid, msgtimekey, timestamp and touid, each with a
 * plain getter and setter; all start as null.
 */
package com.ralledor.entity;

public class PrivateChatEntity {
    private String fromuid;
    private String msgtimekey;
    /**
     * timestamp is text, so ordering by it needs parsing unless every value has the same fixed
     * width.
     */
    private String timestamp;
    private String touid;

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getMsgtimekey() {
        return msgtimekey;
    }

    public void setMsgtimekey(String msgtimekey) {
        this.msgtimekey = msgtimekey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }
}
