/*
 * Holds only the page's list of coupons, which stays null unless the response filled data.
 */
package com.dorvovik.dorvovik.bolo_action2.model;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.List;

/**
 * One page of the user's redeemed coupons as the server sends it.
 */
public class RedeemedCouponsData {
    private List<Coupons> data;

    public List<Coupons> getData() {
        return data;
    }
}
