/*
 * Carries one int and nine String values between Android components by implementing Parcelable.
 * writeToParcel writes discount first and then the nine Strings in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Adding or moving a
 * field means changing both lists identically; otherwise every later value lands in the wrong
 * field.
 */
package com.ralledor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPayParamsEntity implements Parcelable {
    private int discount;
    private String oldPrice;
    private String orderSn;
    private String price;
    private String serviceId;
    private String serviceName;
    private String serviceType;
    private String serviceTypeId;
    private String tarotName;
    private String tarotUid;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getTarotName() {
        return tarotName;
    }

    public void setTarotName(String tarotName) {
        this.tarotName = tarotName;
    }

    public String getTarotUid() {
        return tarotUid;
    }

    public void setTarotUid(String tarotUid) {
        this.tarotUid = tarotUid;
    }

    /**
     * The no-arg constructor leaves discount at 0 and every String null; callers fill the fields
     * through the setters before parceling.
     */
    public OrderPayParamsEntity() {
    }

    /**
     * Reads in the same order writeToParcel wrote: readInt for discount, then readString nine
     * times; a String written as null reads back as null, so unset fields survive the round trip.
     */
    protected OrderPayParamsEntity(Parcel in) {
        this.discount = in.readInt();
        this.oldPrice = in.readString();
        this.orderSn = in.readString();
        this.price = in.readString();
        this.serviceId = in.readString();
        this.serviceName = in.readString();
        this.serviceType = in.readString();
        this.serviceTypeId = in.readString();
        this.tarotName = in.readString();
        this.tarotUid = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special-content flag is
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // discount goes first; changing this order without changing the Parcel constructor shifts
        // every value read after it.
        dest.writeInt(this.discount);
        dest.writeString(this.oldPrice);
        dest.writeString(this.orderSn);
        dest.writeString(this.price);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceType);
        dest.writeString(this.serviceTypeId);
        dest.writeString(this.tarotName);
        dest.writeString(this.tarotUid);
    }

    /**
     * Android rebuilds Parcelable instances through this public static CREATOR field;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size filled with null.
     */
    public static final Creator<OrderPayParamsEntity> CREATOR = new Creator<OrderPayParamsEntity>() {
        @Override
        public OrderPayParamsEntity createFromParcel(Parcel source) {
            return new OrderPayParamsEntity(source);
        }

        @Override
        public OrderPayParamsEntity[] newArray(int size) {
            return new OrderPayParamsEntity[size];
        }
    };
}
