/*
 * Carries a coupon gift as four fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes name, image, type and price in that order, and the protected
 * Parcel constructor reads them back in the same order. CREATOR is the hook Android calls to
 * rebuild instances and arrays from a Parcel, so the write order, the read order and this factory
 * have to change together.
 */
package com.ralledor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoviceCouponGiftEntity implements Parcelable {
    private String coat_coupon_name;
    private String coupon_img;
    private int coupon_type;
    /**
     * Price is a float here; it is written with writeFloat and must be read back with readFloat.
     */
    private float coupon_price;

    public String getCoat_coupon_name() {
        return coat_coupon_name;
    }

    public void setCoat_coupon_name(String coat_coupon_name) {
        this.coat_coupon_name = coat_coupon_name;
    }

    public String getCoupon_img() {
        return coupon_img;
    }

    public void setCoupon_img(String coupon_img) {
        this.coupon_img = coupon_img;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }


    public float getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(float coupon_price) {
        this.coupon_price = coupon_price;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout; reordering them without reordering
        // the reads in the Parcel constructor would load the values into the wrong fields.
        dest.writeString(this.coat_coupon_name);
        dest.writeString(this.coupon_img);
        dest.writeInt(this.coupon_type);
        dest.writeFloat(this.coupon_price);
    }

    /**
     * The no-argument constructor lets callers build an empty instance and fill it through
     * setters.
     */
    public NoviceCouponGiftEntity() {
    }

    protected NoviceCouponGiftEntity(Parcel in) {
        // Reads must mirror writeToParcel exactly: two Strings, then an int, then a float.
        this.coat_coupon_name = in.readString();
        this.coupon_img = in.readString();
        this.coupon_type = in.readInt();
        this.coupon_price = in.readFloat();
    }


    /**
     * Android looks for a public static field named CREATOR on Parcelable classes, so renaming or
     * removing it breaks unparceling.
     */
    public static final Creator<NoviceCouponGiftEntity> CREATOR = new Creator<NoviceCouponGiftEntity>() {
        @Override
        public NoviceCouponGiftEntity createFromParcel(Parcel source) {
            return new NoviceCouponGiftEntity(source);
        }

        @Override
        public NoviceCouponGiftEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length for the platform to fill.
            return new NoviceCouponGiftEntity[size];
        }
    };
}
