/*
 * A plain holder of one coupon's fields. The seven-argument constructor sets the coupon's own
 * values, and afterwards only is_used and coupon_code can change, through their setters.
 */
package com.dorvovik.dorvovik.bolo_action.model;

import java.io.Serializable;

/**
 * One coupon: what it costs in coins, its two banners, whether it is active or used, and once
 * redeemed its code, brand, discount and expiry. Serializable so the coupon page gets it in its
 * intent; the field names are the keys of the user's redeemed coupons list.
 */
public class Coupons implements Serializable {
    private int coupon_id;
    private long coins;
    private String inactive_banner;
    private String active_banner;
    private boolean is_active;
    private boolean is_used;
    private String coupon_code;
    private String brand_name;
    private String discount_given;
    private String active_till;
    private boolean is_expired;

    /**
     * Leaves every field at its default, zero, false or null, for filling by field name.
     */
    public Coupons() {
    }

    /**
     * brand_name, discount_given, active_till and is_expired stay null or false here, and none of
     * them has a setter.
     */
    public Coupons(int coupon_id, long coins, String inactive_banner, String active_banner,
                   boolean is_active, boolean is_used, String coupon_code) {
        this.coupon_id = coupon_id;
        this.coins = coins;
        this.inactive_banner = inactive_banner;
        this.active_banner = active_banner;
        this.is_active = is_active;
        this.is_used = is_used;
        this.coupon_code = coupon_code;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public long getCoins() {
        return coins;
    }

    public String getInactive_banner() {
        return inactive_banner;
    }

    public String getActive_banner() {
        return active_banner;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public boolean isIs_used() {
        return is_used;
    }

    /**
     * Marks the coupon used; this and setCoupon_code are the only ways to change a field after
     * construction.
     */
    public void setIs_used(boolean is_used) {
        this.is_used = is_used;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getDiscount_given() {
        return discount_given;
    }

    public String getActive_till() {
        return active_till;
    }

    public boolean isIs_expired() {
        return is_expired;
    }
}
