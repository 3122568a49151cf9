package com.fenlatia.lib_base.net.model;

/**
 * 接口统一返回：code 为 0 表示成功，message 为提示信息，data 为数据
 */
public class BaseResponse<T> {

    public int code;

    public String message;

    public T data;
}
