/*
 * Checks the main screen reached from the launch screen: the city located or defaulted through
 * localCity, the bottom bar that city's type selects, the home and me tabs, the push notification
 * builder and the double back to exit. startMain sets the stored consent flag so the launch screen
 * goes straight to skip, then builds MainActivity from the intent the launch screen started and
 * waits until the me tab is added. The recreation test holds the first list-of-types request
 * inside an OkGo interceptor until the activity has been rebuilt, so the answer arrives only after
 * the old tabs are gone. assertTabs then compares which fragment is hidden and each bar's icons
 * and colours against the tab expected.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.SplashActivity;
import com.fenlatia.ojk_app_android.ui.fragment.home.HomeFragment;
import com.fenlatia.ojk_app_android.ui.fragment.me.MeFragment;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

public class MainScreenTest extends ServerTest {

    /**
     * Text colours of the selected tab label and of the unselected one.
     */
    private static final int BLUE = 0xFF3577FF, BLACK = 0xFF292933;

    private final Application app = RuntimeEnvironment.getApplication();

    /** A later run (consent given): skip on the launch screen opens the main screen; waits until the city is known and the tabs are in. */
    static MainActivity startMain() {
        // Consent already given, so the launch screen shows no consent dialog and skip leads on.
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "splash_dialog_yinsi", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_next).performClick();
        Intent intent;
        // The launch screen may start other screens first; intents are drained until the one for
        // MainActivity.
        do {
            intent = shadowOf(splash).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(intent.getComponent().getClassName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The me tab is added last among what the test needs, so its presence means the tabs are
        // in.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment));
        return main;
    }

    /**
     * With location: the place found names the city through localCity, which picks the bottom bar;
     * home and me switch with their icons and colours; push gets its notification builder; back twice exits.
     */
    @Test
    public void locatedCityPicksBottomBarTabsSwitchAndBackTwiceExits() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);

        MainActivity main = startMain();
        JSONObject asked = StubServer.lastRequest("common/v1/localCity");
        // The location found is sent as "latitude,longitude" in cityName with localType "0";
        // without it the default city name is sent with localType "1".
        assertEquals("39.9,116.4", asked.getString("cityName"));
        assertEquals("0", asked.getString("localType"));
        assertEquals("北京", SpUtils.getString(app, "city_name"));
        assertEquals("1", SpUtils.getString(app, "city_id"));
        // City type 0 selects the first bottom bar; the default city's type 1 selects the second.
        assertEquals(0, SpUtils.getInt(app, "city_type"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_one).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_two).getVisibility());
        assertTabs(main, true);

        main.findViewById(R.id.ll_me).performClick();
        idle();
        assertTabs(main, false);
        main.findViewById(R.id.ll_home).performClick();
        idle();
        assertTabs(main, true);

        // Builder 1 is the one set up during start, checked for icon, auto cancel and sound.
        BasicPushNotificationBuilder push = JPushInterface.getPushNotificationBuilder(1);
        assertEquals(R.mipmap.icon_logo, push.statusBarDrawable);
        assertEquals(Notification.FLAG_AUTO_CANCEL, push.notificationFlags);
        assertEquals(Notification.DEFAULT_SOUND, push.notificationDefaults);

        // The first back only shows the exit hint; only a second back finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.text_main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Without location permission the code's default city (米兰, abroad) is asked for: the bar with the post button. */
    @Test
    public void withoutPermissionUsesDefaultCity() {
        MainActivity main = startMain();
        JSONObject asked = StubServer.lastRequest("common/v1/localCity");
        assertEquals("米兰", asked.getString("cityName"));
        assertEquals("1", asked.getString("localType"));
        assertEquals("5", SpUtils.getString(app, "city_id"));
        assertEquals(1, SpUtils.getInt(app, "city_type"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_one).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_two).getVisibility());
        main.findViewById(R.id.ll_me_two).performClick();
        idle();
        assertTabs(main, false);
    }

    /**
     * Made anew (turned, or brought back after the process died) before home's list of types has come: the answer
     * reaches no destroyed tab; the restored home and me alone, no second pair over them; home and the city's bar show.
     */
    @Test
    public void recreatedScreenKeepsItsOneHomeAndMe() {
        AtomicBoolean held = new AtomicBoolean();
        Semaphore recreated = new Semaphore(0);
        // The first queryRealtyType call blocks in the interceptor until the semaphore is
        // released; compareAndSet lets only that first call be held, so later calls go straight
        // through.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().contains("queryRealtyType") && held.compareAndSet(false, true)) {
                recreated.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        }).build());
        ActivityController<MainActivity> controller = openMeTab();
        // Waiting until the call is held makes sure the request is in flight before the screen is
        // recreated.
        waitFor(held::get);
        MainActivity main = controller.recreate().get();
        // Released only after recreate, so the answer comes back to a screen whose old tabs are
        // destroyed.
        recreated.release();
        waitForAnswers();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Exactly one of each tab proves the restored fragments were reused and no second pair was
        // added over them.
        assertEquals(1, fragments.stream().filter(f -> f instanceof HomeFragment).count());
        assertEquals(1, fragments.stream().filter(f -> f instanceof MeFragment).count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_two).getVisibility());
        assertTabs(main, true);
    }

    /** The shown fragment and both bars' icons and colours. */
    private static void assertTabs(MainActivity main, boolean home) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof HomeFragment || f instanceof MeFragment) {
                // Only home and me are checked: each one is shown exactly when it is the expected
                // tab, and its class name is the failure message.
                assertEquals(f.getClass().getSimpleName(), f instanceof HomeFragment == home, !f.isHidden());
            }
        }
        // The selected home icon is a drawable and the normal one a mipmap, so both resource types
        // are compared by id.
        int homeIcon = home ? R.drawable.icon_home_selected : R.mipmap.icon_home_normal;
        int meIcon = home ? R.drawable.icon_me_normal : R.drawable.icon_me_selected;
        // Both bars are checked whichever is visible, as each keeps its icons and colours in step
        // with the tab.
        for (int[] bar : new int[][]{{R.id.iv_home, R.id.iv_me, R.id.tv_home, R.id.tv_me},
                {R.id.iv_home_two, R.id.iv_me_two, R.id.tv_home_two, R.id.tv_me_two}}) {
            assertEquals(homeIcon, shadowOf(((ImageView) main.findViewById(bar[0])).getDrawable()).getCreatedFromResId());
            assertEquals(meIcon, shadowOf(((ImageView) main.findViewById(bar[1])).getDrawable()).getCreatedFromResId());
            assertEquals(home ? BLUE : BLACK, ((TextView) main.findViewById(bar[2])).getCurrentTextColor());
            assertEquals(home ? BLACK : BLUE, ((TextView) main.findViewById(bar[3])).getCurrentTextColor());
        }
    }
}
