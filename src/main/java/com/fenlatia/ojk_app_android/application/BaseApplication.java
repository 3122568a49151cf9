/*
 * Application that keeps a static handle to itself and installs the shared HTTP client for OkGo at
 * startup. Initialization of OkGo and JPush waits until init() is called.
 */
package com.fenlatia.ojk_app_android.application;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() returns this from here on. Before onCreate runs,
        // getInstance() returns null.
        instance = this;
        // 启动页在同意隐私协议前就要取开屏图，所以请求用的 client 先给 OkGo
        OkGo.getInstance().setOkHttpClient(createClient());
    }

    /**
     * 同意隐私协议后才初始化的第三方 SDK
     */
    public void init() {
        OkGo.getInstance().init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 设置了系统属性 ojk.api（如 http://127.0.0.1:8090）时，所有请求都发到那个地址，路径和参数不变
     */
    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        String api = System.getProperty("ojk.api");
        // A missing, empty or unparsable property leaves the client without the rewriting
        // interceptor.
        final HttpUrl target = api == null || api.isEmpty() ? null : HttpUrl.parse(api);
        if (target != null) {
            builder.addInterceptor(chain -> {
                // Only scheme, host and port come from the target. If the property gives no port,
                // HttpUrl reports the scheme's default, such as 80 for http.
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            });
        }
        return builder.build();
    }
}
