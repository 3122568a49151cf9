/*
 * Holds a realtyType, realtyName and menuUrl behind getters and setters; implementing Serializable
 * lets Java serialization write it, since its fields are an int and two Strings.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.io.Serializable;

public class PostTabBean implements Serializable {
    private int realtyType;
    private String realtyName;
    private String menuUrl;

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getRealtyName() {
        return realtyName;
    }

    public void setRealtyName(String realtyName) {
        this.realtyName = realtyName;
    }

    public int getRealtyType() {
        return realtyType;
    }

    public void setRealtyType(int realtyType) {
        this.realtyType = realtyType;
    }
}
