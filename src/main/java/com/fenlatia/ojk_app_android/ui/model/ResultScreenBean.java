package com.fenlatia.ojk_app_android.ui.model;

/**
 * Both fields start null, and nothing ties a key to its value.
 */
public class ResultScreenBean {
    public String key;//显示的内容
    public String value;//英文 dictCode
}
