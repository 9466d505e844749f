/*
 * Mutable holder for four String values of a goods item, each exposed by a plain getter and setter
 * with no checks; all stay null until set.
 */
package com.ralledor.entity;

public class GoodsEntity {
    private String goods_image;
    /**
     * Price is kept as text, not a number, so any sum or comparison needs the caller to parse it
     * first.
     */
    private String goods_price;
    private String goods_sold;
    private String goods_title;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_sold() {
        return goods_sold;
    }

    public void setGoods_sold(String goods_sold) {
        this.goods_sold = goods_sold;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }
}
