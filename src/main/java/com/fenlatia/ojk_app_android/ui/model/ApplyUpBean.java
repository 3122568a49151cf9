/*
 * Groups seven public String fields with no accessors; each stays null until a caller assigns it.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class ApplyUpBean {
    public String token;
    public String mobile;
    public String name;//真实姓名
    public String address;
    public String profession;//职业
    public String corpName;//公司名称
    public String url;
}
