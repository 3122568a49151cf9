/*
 * Pairs an int index with a title String in public fields.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class SortBean {
    public int index;
    public String title;
}
