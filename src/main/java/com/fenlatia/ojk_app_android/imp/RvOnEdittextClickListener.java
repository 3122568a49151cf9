/*
 * Callback from MyEditTextContentListener after each accepted price edit, giving the row, its bean
 * and its adapter.
 */
package com.fenlatia.ojk_app_android.imp;

import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.RvDialogResetInsAdapter;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;

/**
 * 筛选弹窗里自定义价格输入变化时回调；isclick 为 true 表示输入了内容，需要清掉该组已选的选项
 */
public interface RvOnEdittextClickListener {
    void onClick(int position, ScreenBean screenBean, RvDialogResetInsAdapter adapter, boolean isclick);
}
