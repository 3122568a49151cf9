/*
 * Models one option group in the filter popup: a group title and its options, where each option
 * carries its label, a selected flag and two indexes that place it by group and by position inside
 * that group. Keeping both indexes on the option means code holding only one option can still
 * locate it in the nested lists.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

/**
 * 筛选弹窗的一组选项，例如单价、总价、面积
 */
public class ScreenBean {
    private String title;
    private List<Data> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个选项
     */
    public static class Data {
        private String title;
        /**
         * An int rather than a boolean, so an option that was never set reads as 0, not selected.
         */
        private int isclick;//1 已选
        /**
         * Both indexes default to 0 and are not kept in step with list order automatically.
         */
        private int pos;//在组内的位置
        private int fpos;//所在组的位置

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIsclick() {
            return isclick;
        }

        public void setIsclick(int isclick) {
            this.isclick = isclick;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getFpos() {
            return fpos;
        }

        public void setFpos(int fpos) {
            this.fpos = fpos;
        }
    }
}
