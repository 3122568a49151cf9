package com.fenlatia.ojk_app_android.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * 圆角缩略图的加载选项，圆角由调用处 transform(new GlideRoundTransform(...)) 加上
 */
public class RequestOptionsStrategy extends RequestOptions {
}
