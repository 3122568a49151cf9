/*
 * Holds one HomeListBean.DataBean, assigned as given to a public, mutable field.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine.event;

import com.fenlatia.ojk_app_android.ui.model.HomeListBean;

public class ChangeEvent {
    public HomeListBean.DataBean bean;

    public ChangeEvent(HomeListBean.DataBean bean) {
        this.bean = bean;
    }
}
