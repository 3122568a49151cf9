package com.fenlatia.ojk_app_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Nothing of a test reaches the next one: answers still on their way would land on its screens,
     * and Glide starts again with the next test's application; the server answers again.
     */
    @After
    public void dropPendingWork() {
        StubServer.offline(false);
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Glide.tearDown();
    }

    /** Runs the main looper and its clock until the condition holds: answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs what the screens have put off, then waits until no request is on its way and every answer is delivered. */
    protected static void waitForAnswers() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** Lets the main looper run what is due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The first text view under root showing this text, shown or not; null when none. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
    /** A finger pull on a refresh layout: down (refresh) or up (load more). */
    protected static void pull(View layout, boolean down) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = down ? 400 : -400;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x, y + dy * Math.min(i, 3) / 3, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The app's main screen, as the launch screen opens it, switched to the Me tab. */
    protected static ActivityController<MainActivity> openMeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the tabs are there once the city is placed (localCity); then the bar for that city shows
        waitFor(() -> main.get().findViewById(R.id.cl_follow) != null);
        View me = main.get().findViewById(R.id.ll_me_two);
        (me.isShown() ? me : main.get().findViewById(R.id.ll_me)).performClick();
        idle();
        return main;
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
