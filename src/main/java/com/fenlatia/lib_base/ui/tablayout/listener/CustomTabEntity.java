package com.fenlatia.lib_base.ui.tablayout.listener;

/**
 * 自定义标签数据的类型
 */
public interface CustomTabEntity {
}
