/*
 * Holds one store list item as four Strings (id, img, pay and title), each null until set; pay is
 * text, so any amount in it has to be parsed before arithmetic.
 */
package com.ralledor.entity;

public class StoreListEntity {
    private String id;
    private String img;
    private String pay;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
