/*
 * Public mutable Serializable fields; the explicit 0 on isClick and isMust equals Java's int
 * default.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.io.Serializable;

public class ParmBean implements Serializable {
    public String dictCode;
    public int pos;
    public int isClick = 0;
    public int isMust = 0;
    public int oneMoreType;
    public String realtyParam;
    public String title;
}
