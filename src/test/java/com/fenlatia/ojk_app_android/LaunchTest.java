/*
 * Runs SplashActivity through its first-run and later-run paths under Robolectric. The SpUtils
 * keys carry state between runs: "splash_dialog_yinsi" holds the privacy consent, and
 * "postition_is_no" with "postition_permiss" hold a location denial and its time. The tests idle
 * the main looper for fixed times to pin the delay before MainActivity starts. One test wraps the
 * OkGo client to hold network answers back.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.SplashActivity;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import stubserver.StubServer;

public class LaunchTest extends ServerTest {

    /**
     * Both location permissions, in the order the splash asks for them; assertArrayEquals compares
     * them in that order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The Robolectric application whose preferences the tests write and whose permissions they
     * grant.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * First run: the opening image from the server, the privacy dialog; accepting stores the consent,
     * asks for location, initialises the app and opens the main screen 3 s after the answer.
     */
    @Test
    public void firstRunAcceptOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first run the privacy dialog is the latest dialog as soon as setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_des)).getText().toString().contains("《隐私政策》"));
        ImageView bg = splash.findViewById(R.id.iv_bg);
        // The opening image arrives from the queryOpeningPage answer after setup, so the test
        // waits for the drawable.
        waitFor(() -> bg.getDrawable() != null);
        assertNotNull(StubServer.lastRequest("common/queryOpeningPage"));

        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, SpUtils.getInt(app, "splash_dialog_yinsi"));
        // Accepting sets up OkGo with the application as its context.
        assertSame(app, OkGo.getInstance().getContext());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Request code 12 is the same code the test uses below to deliver the result.
        assertEquals(12, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        // Clears earlier starts, so the next lookups see only the start that follows the delay.
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(app).grantPermissions(LOCATION);
        splash.onRequestPermissionsResult(12, LOCATION, new int[]{0, 0});
        // After 2900 ms nothing has started; the next 100 ms reach 2900 + 100 = 3000 ms, and
        // MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen starts as a new task over a cleared one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(splash.isFinishing());
    }

    /** Declining closes the app; a later run skips the dialog, and skip opens the main screen at once. */
    @Test
    public void declineClosesLaterRunsSkipDialogAndSkipOpensMain() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        // Declining leaves the consent value at 0.
        assertEquals(0, SpUtils.getInt(app, "splash_dialog_yinsi"));

        // A later run: the consent is stored, old dialogs are forgotten so a null latest dialog
        // means none was shown, and location is already granted so nothing is asked.
        SpUtils.putInt(app, "splash_dialog_yinsi", 1);
        ShadowDialog.reset();
        shadowOf(app).grantPermissions(LOCATION);
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(later).getLastRequestedPermission());
        later.findViewById(R.id.tv_next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        // Four seconds after the skip, the delayed start has not opened MainActivity a second
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    /** A denial is stored with its time; location is asked again only 48 hours after it. */
    @Test
    public void asksForLocationAgainOnlyFortyEightHoursAfterDenial() {
        SpUtils.putInt(app, "splash_dialog_yinsi", 1);
        SplashActivity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both permissions are denied under request code 12.
        denied.onRequestPermissionsResult(12, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(SpUtils.getBool(app, "postition_is_no"));
        // toCheckTwoTime gives 0 for the time just stored, which shows the denial was stamped with
        // the current time.
        assertEquals(0, MyUtils.toCheckTwoTime(SpUtils.getString(app, "postition_permiss")));

        // 47 hours and one minute back is still inside the limit: nothing is asked, and the main
        // screen opens after 3 s.
        SpUtils.putString(app, "postition_permiss", hoursAgo(47));
        SplashActivity soon = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(soon).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(soon).getNextStartedActivity().getComponent().getClassName());

        // 48 hours and one minute back is past the limit, so location is asked again.
        SpUtils.putString(app, "postition_permiss", hoursAgo(48));
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertArrayEquals(LOCATION, shadowOf(later).getLastRequestedPermission().requestedPermissions);
    }

    /** Skip before the opening image has come (a slow network): the image comes to no closed screen. */
    @Test
    public void skipBeforeOpeningImageComes() {
        SpUtils.putInt(app, "splash_dialog_yinsi", 1);
        // With zero permits, every request blocks in the interceptor until the release below.
        Semaphore network = new Semaphore(0);
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            network.acquireUninterruptibly();
            return chain.proceed(chain.request());
        }).build());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().findViewById(R.id.tv_next).performClick();
        // The screen is skipped and destroyed while its opening-image request is still held.
        splash.pause().stop().destroy();
        // Releasing lets the late answer come back; the test passes if delivering it to the
        // destroyed screen throws nothing.
        network.release();
        waitForAnswers();
    }

    /**
     * Formats a time in the JVM's default zone. The extra minute puts the time just past the hour
     * count, so 48 gives 48 h 1 min ago.
     */
    private static String hoursAgo(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - hours * 3600_000L - 60_000L));
    }
}
