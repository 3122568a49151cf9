package com.fenlatia.ojk_app_android.ui.model;

/**
 * type defaults to 0 when unset, the first case in the note.
 */
public class ImageUrlBean {
    public String url;
    public int type;//0网络下载视频 1网络下载图片;  2版本更新;  3发布房源

}
