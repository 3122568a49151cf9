/*
 * Pairs an int mpos with a list of ScreenBean.Data in public fields.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

public class ScreenCilckBean {
    public int mpos;
    public List<ScreenBean.Data> list;
}
