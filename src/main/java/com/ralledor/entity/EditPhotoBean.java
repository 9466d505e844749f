/*
 * Pairs an id with a uri, both Strings, and does nothing else.
 */
package com.ralledor.entity;

public class EditPhotoBean {
    private String id;
    private String uri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
