/*
 * Wraps a single name String, which is null until setName is called.
 */
package com.ralledor.entity;

public class TagsListBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
