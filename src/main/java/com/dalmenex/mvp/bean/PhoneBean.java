package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A recharge amount (title and unit) shown in the grid, and the carrier that the phone number
 * segment lookup returns.
 */
public class PhoneBean implements Serializable {

    private String title;
    private String unit;
    private String carrier;

    public PhoneBean(String title, String unit) {
        this.title = title;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getCarrier() {
        return carrier;
    }
}
