/*
 * Data holder for one home menu entry: a type code from the two ranges in the field note, a label
 * and an icon address.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 首页菜单（queryMenu）
 */
public class HomeTabBean {
    private int menuType;//0-5 房源类型，8、9 服务
    private String menuName;
    private String menuUrl;//图标

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }
}
