/*
 * OkGo callback that converts each response body. It reads T from the subclass's generic
 * superclass, returns the raw text when T is String, and otherwise parses with fastjson. Errors
 * are only logged.
 */
package com.fenlatia.ojk_app_android.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 把返回体转成 T：String 原样返回，其余（BaseResponse<...>）按子类声明的泛型解析
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String json = body.string();
        // Needs a subclass that fixes T, such as new JsonCallback<String>() {}. A class that
        // extends it without a type argument gets a plain Class here, and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) return (T) json;
        return JSON.parseObject(json, type);
    }

    @Override
    public void onError(Response<T> response) {
        Log.e("JsonCallback", "请求失败", response.getException());
    }
}
