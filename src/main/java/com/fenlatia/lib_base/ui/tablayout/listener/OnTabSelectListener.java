/*
 * Callbacks for a tab becoming selected and for a repeat tap on the selected tab.
 */
package com.fenlatia.lib_base.ui.tablayout.listener;

public interface OnTabSelectListener {
    /**
     * 切换到第 position 个标签（点击或滑动页面）
     */
    void onTabSelect(int position);

    /**
     * 再次点击当前标签
     */
    void onTabReselect(int position);
}
