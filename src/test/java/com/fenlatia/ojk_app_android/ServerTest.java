package com.fenlatia.ojk_app_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.other.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Base of the tests that run the app against the stand-in server: one fresh server per test class,
 * the app pointed at it through the ojk.api setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static String api;

    @BeforeClass
    public static void startServer() {
        api = StubServer.start(0);
        System.setProperty("ojk.api", api);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Each test starts logged out, on a fresh device: SpUtils keeps the first application's store for
     * the whole run, and FileProvider its folders, which are another test's.
     */
    @Before
    public void freshDevice() {
        SpUtils.clearAppPreferences();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Runs the main looper and its clock until the condition holds: answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until no request of the app is on its way and every answer has been handed to its callback. */
    protected static void waitForAnswers() {
        okhttp3.Dispatcher dispatcher = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** Lets the main looper run what is due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the seed account with this phone the way LoginActivity does (getCode, codeLogin, getAccount). */
    protected static UserModel login(String areaCode, String phone) {
        call("/app/ojk/gate/v1/getCode/" + areaCode + "/" + phone, null);
        JSONObject body = new JSONObject();
        body.put("phoneNo", phone);
        body.put("code", StubServer.lastCode(phone));
        String token = call("/app/ojk/gate/v1/codeLogin", body.toJSONString()).getJSONObject("data").getString("token");
        UserModel user = call("/app/ojk/account/v1/getAccount?token=" + token, null).getObject("data", UserModel.class);
        user.setToken(token);
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** A call to the server as the test's own client: GET, or POST of a JSON body. */
    protected static JSONObject call(String path, String json) {
        Request.Builder request = new Request.Builder().url(api + path);
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
