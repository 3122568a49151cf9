// Stand-in for OkGo (com.lzy.okgo): what a request reports to. convertResponse runs on OkHttp's worker
// thread; onSuccess or onError, then onFinish, run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
