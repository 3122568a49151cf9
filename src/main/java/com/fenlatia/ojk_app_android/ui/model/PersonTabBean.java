/*
 * Holds an int realtyType and a String realtyName through getters and setters, the same shape as
 * HomeTypeBean; neither class converts to the other.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class PersonTabBean {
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
