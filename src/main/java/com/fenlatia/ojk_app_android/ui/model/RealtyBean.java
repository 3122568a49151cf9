/*
 * Holds nine private fields behind JavaBeans accessors that only store and return values, with no
 * validation.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class RealtyBean {

    /**
     * isNew and isMust are plain ints with no range check and start at 0 when unset.
     */
    private int isNew;
    private int id;
    private String realtyParam;
    private String dictCode;
    private int realtyType;
    private int oneMoreType;
    /**
     * paramValues is a single String here, whereas DyScreenBean uses the same name for a list of
     * ParamValuesBean, so moving data between them needs a conversion.
     */
    private String paramValues;
    private int isMust;
    /**
     * value is a separate free String, and nothing here keeps it consistent with paramValues.
     */
    private String value;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getRealtyType() {
        return realtyType;
    }

    public void setRealtyType(int realtyType) {
        this.realtyType = realtyType;
    }

    public int getOneMoreType() {
        return oneMoreType;
    }

    public void setOneMoreType(int oneMoreType) {
        this.oneMoreType = oneMoreType;
    }

    public String getParamValues() {
        return paramValues;
    }

    public void setParamValues(String paramValues) {
        this.paramValues = paramValues;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }
}
