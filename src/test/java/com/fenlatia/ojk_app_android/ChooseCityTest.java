/*
 * Drives the city switch end to end under Robolectric: a faked GPS fix is put into the shadow
 * LocationManager, home is opened, its city label starts the city list for a result, and the pick
 * is then checked in SharedPreferences and in what home shows and requests. The city screen is
 * built from the exact intent home started. Its result is handed back to home by hand with
 * receiveResult, so the two activities never run together. The stub server records each request,
 * which lets the last step read the cityId that home sent to queryMenu.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

public class ChooseCityTest extends ListingScreens {

    /** Home's city opens the city list, which shows where the phone is; a pick is saved and home reloads for it. */
    @Test
    public void choosingACityReloadsHomeForIt() {
        // the phone is in 米兰
        Application app = RuntimeEnvironment.getApplication();
        // The provider is enabled and given a last known location before the city screen is built,
        // because the screen's current-city line is filled from this fix.
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = openHome();
        assertEquals("米兰", ((TextView) main.findViewById(R.id.tv_select_city)).getText().toString());
        // Location permissions are granted before the city screen is started, so that screen can
        // read the faked fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.tv_select_city).performClick();
        // getNextStartedActivityForResult captures the intent home started without launching it;
        // reusing it keeps home's extras, and the same intent is passed back to receiveResult
        // below.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        // Both label groups fill only after the city list answers, so the outer group is waited on
        // for its four labels and the inner one is then read without waiting.
        waitFor(() -> texts(cities.findViewById(R.id.labels_outer), 0).size() == 4);
        assertEquals(Arrays.asList("北京", "上海", "深圳(暂未开通)"), texts(cities.findViewById(R.id.labels_inner), 0));
        assertEquals(Arrays.asList("米兰", "罗马", "巴黎", "马德里(暂未开通)"), texts(cities.findViewById(R.id.labels_outer), 0));
        // the current-city line follows the phone's location (no geocoder here: its coordinates)
        TextView current = cities.findViewById(R.id.tv_city);
        waitFor(() -> current.getText().toString().equals("45.4642,9.19"));

        // Submitting with nothing chosen only gives the toast; idle lets that queued work run
        // before the tap on a city.
        cities.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        idle();
        tap(find(cities.findViewById(R.id.labels_outer), "罗马"));
        cities.findViewById(R.id.tv_commit).performClick();
        // 233 is the result code the city screen sets on a confirmed pick, and the same code is
        // handed to home below.
        assertEquals(233, shadowOf(cities).getResultCode());
        assertEquals("罗马", SpUtils.getString(app, "city_name"));
        assertEquals("6", SpUtils.getString(app, "city_id"));
        assertEquals(1, SpUtils.getInt(app, "city_type"));

        shadowOf(main).receiveResult(request, 233, null);
        assertEquals("切换城市至罗马", ShadowToast.getTextOfLatestToast());
        assertEquals("罗马", ((TextView) main.findViewById(R.id.tv_select_city)).getText().toString());
        waitFor(() -> texts(main.findViewById(R.id.tabLayout), 0).size() == 5);
        assertEquals(Arrays.asList("全部", "二手房", "租房", "商铺出售", "商铺出租"), texts(main.findViewById(R.id.tabLayout), 0));
        // cityId 6 on the last queryMenu request shows that the reload used the newly saved city
        // and not 米兰.
        assertEquals("6", StubServer.lastRequest("common/v1/queryMenu").getString("cityId"));
    }
}
