/*
 * A data holder for one exchange record: image, name, state and time, all Strings, with a getter
 * and setter each and no logic.
 */
package com.ralledor.entity;

public class CoinExchangeInfo {
    private String img;
    private String name;
    private String state;
    private String time;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
