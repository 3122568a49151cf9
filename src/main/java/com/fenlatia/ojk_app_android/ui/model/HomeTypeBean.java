/*
 * Holds an int realtyType and a String realtyName through getters and setters; PersonTabBean has
 * the same two fields and accessors.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class HomeTypeBean {
    private int realtyType;
    private String realtyName;

    public int getRealtyType() {
        return realtyType;
    }

    public void setRealtyType(int realtyType) {
        this.realtyType = realtyType;
    }

    public String getRealtyName() {
        return realtyName;
    }

    public void setRealtyName(String realtyName) {
        this.realtyName = realtyName;
    }
}
