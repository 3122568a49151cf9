/*
 * Describes one parameter as a realtyParam, dictCode and oneMoreType, plus a list of values in the
 * nested ParamValuesBean, each of which carries its own position, type and click state as ints.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

public class DyScreenBean {

    private String realtyParam;
    private String dictCode;
    private int oneMoreType;
    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * through getParamValues; the field is null until set.
     */
    private List<ParamValuesBean> paramValues;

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

    public List<ParamValuesBean> getParamValues() {
        return paramValues;
    }

    public void setParamValues(List<ParamValuesBean> paramValues) {
        this.paramValues = paramValues;
    }

    /**
     * Static nested class, so values can be created without a DyScreenBean instance; all four int
     * fields start at 0.
     */
    public static class ParamValuesBean {
        private int pos;
        private String paramValue;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setFpos(int fpos) {
            this.fpos = fpos;
        }

        public int getFpos() {
            return fpos;
        }

        public int getIsclick() {
            return isclick;
        }

        public void setIsclick(int isclick) {
            this.isclick = isclick;
        }

        /**
         * fpos and isclick are declared below the accessors that use them, which Java allows
         * because a field's scope is the whole class body.
         */
        private int fpos;
        private int isclick;

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}
