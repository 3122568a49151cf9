/*
 * One property parameter sent when publishing a listing: parameter name, dictionary code, a
 * multi-choice flag and the chosen value. No method joins or splits values, so whatever builds
 * paramValue has to apply the separator itself.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 房源的一项基本参数，多选的值以 ; 分隔（发布房源时提交）
 */
public class SpecsBean {
    private String realtyParam;
    private String dictCode;
    /**
     * Defaults to 0 when never set.
     */
    private int oneMoreType;//1 多选
    private String paramValue;

    public String getRealtyParam() {
        return realtyParam;
    }

    public void setRealtyParam(String realtyParam) {
        this.realtyParam = realtyParam;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public int getOneMoreType() {
        return oneMoreType;
    }

    public void setOneMoreType(int oneMoreType) {
        this.oneMoreType = oneMoreType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
