/*
 * Holds a date string, an int icon and a name; icon is a primitive, so it reads as 0 until setIcon
 * is called, while date and name read as null.
 */
package com.ralledor.entity;

public class XinzuoEntity {
    private String date;
    private int icon;
    private String name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
