/*
 * Covers the home screen against the stub server: banner and menu taps, the type tabs and their
 * lazily loaded lists, pull to refresh, and the offline retry panel. The page helper finds a tab's
 * list by walking MainActivity's fragments down to HomeFragment, then to its NewHouseFragment
 * children by mId. It returns null until that fragment has a view, so callers wait on it instead
 * of reading it once. Lists page five rows at a time, and the stub server's recorded requests show
 * which realty type each load asked for.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.DepositActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.OjkServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.fragment.home.HomeFragment;
import com.fenlatia.ojk_app_android.ui.fragment.house.NewHouseFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

public class HomeTabTest extends ListingScreens {

    /** Home: banner and menu open their screens, the type tabs list lazily, 5 at a time, with a footer. */
    @Test
    public void homeOpensBannerMenuAndListsEachType() {
        MainActivity main = openHome();
        Banner banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter().getRealCount() == 2);
        // The banner's ViewPager2 holds a RecyclerView as its first child, and the current slide
        // is tapped through it.
        RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
        tap(slides, banner.getViewPager2().getCurrentItem(), 0);
        // The banner opens the stub server's activity page in the agreement screen, passed as the
        // path extra.
        assertEquals(api + "/files/activity.html", startedIntent(main, UserAgreementActivity.class).getStringExtra("path"));

        RecyclerView menu = main.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("新房", "二手房", "租房", "商铺出售", "商铺出租", "企业项目", "房源托管", "欧居服务"),
                texts(menu, R.id.tv_name));
        // Menu position 1 opens the list screen with realtyType 1 and its title.
        tap(menu, 1, 0);
        Intent list = startedIntent(main, NewHouseActivity.class);
        assertEquals(1, list.getIntExtra("realtyType", -1));
        assertEquals("二手房", list.getStringExtra("title"));
        // 房源托管 at position 6 sends a logged-out user to login and opens the hosting form once
        // logged in, while 欧居服务 at 7 opens without a login.
        tap(menu, 6, 0);
        startedIntent(main, LoginActivity.class);
        tap(menu, 7, 0);
        startedIntent(main, OjkServiceActivity.class);
        login("0086", "13800000002");
        tap(menu, 6, 0);
        startedIntent(main, DepositActivity.class);

        // tabs from queryRealtyType/5 with 全部 first; 全部 lists every type of 米兰, 5 a page
        assertEquals(Arrays.asList("全部", "新房", "二手房", "租房", "商铺出售", "商铺出租", "企业项目"),
                texts(main.findViewById(R.id.tabLayout), 0));
        RecyclerView all = page(main, -1);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
        // 全部 asks with an empty realtyType.
        assertEquals("", StubServer.lastRequest("common/v1/queryRealtySelect").getString("realtyType"));
        // total is read from the API for cityId 5, the city home shows, so the loop knows how many
        // pages to expect.
        int total = call("/app/ojk/common/v1/queryRealtySelect?cityId=5", null).getJSONObject("data").getIntValue("total");
        // a load-more that fails (no answer) is asked again for the same page
        StubServer.offline(true);
        all.scrollBy(0, 100000);
        drag((View) all.getParent(), -300);
        waitForAnswers();
        StubServer.offline(false);
        // n counts rows after each further page, and shown caps the last one at total. For total
        // 12, it waits for 10, then 12, and stops at n = 20.
        for (int n = 10; n < total + 5; n += 5) {
            int shown = Math.min(n, total);
            all.scrollBy(0, 100000);
            drag((View) all.getParent(), -300);
            waitFor(() -> all.getAdapter().getItemCount() == shown);
        }
        all.scrollBy(0, 100000);
        idle();
        // With every row shown, the 全部 footer asks to switch type instead of opening a list.
        assertEquals(Arrays.asList("切换房屋类型查看更多"), texts(all, R.id.tv_bottom));

        // back to top, shown once scrolled past 100px
        View top = main.findViewById(R.id.iv_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The back-to-top button scrolls the list to offset 0 and then hides again.
        waitFor(() -> all.computeVerticalScrollOffset() == 0);
        assertEquals(View.GONE, top.getVisibility());

        // 二手房 loads when its tab is chosen; its footer opens the whole list of that type
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        RecyclerView resale = page(main, 1);
        // The 二手房 list loads only now, asking with realtyType 1, and has three rows.
        waitFor(() -> resale.getAdapter().getItemCount() == 3);
        assertEquals("1", StubServer.lastRequest("common/v1/queryRealtySelect").getString("realtyType"));
        resale.scrollToPosition(2);
        // The third row carries the ll_bottom footer, which opens the full list of that type.
        tap(resale, 2, R.id.ll_bottom);
        list = startedIntent(main, NewHouseActivity.class);
        assertEquals(1, list.getIntExtra("realtyType", -1));
        assertEquals("二手房", list.getStringExtra("title"));
    }

    /** Pull to refresh reloads home: a listing posted meanwhile comes first in 全部. */
    @Test
    public void pullDownReloadsHome() {
        MainActivity main = openHome();
        RecyclerView before = page(main, -1);
        waitFor(() -> before.getAdapter().getItemCount() == 5);
        // A new listing of type 2 in 新门区 is posted after the first load, so only a reload can show
        // it.
        post(login("0086", "13800000002").getToken(), 2, "新门区", "刚发布的新门区公寓");
        drag(main.findViewById(R.id.sw_layout), 300);
        // The refresh builds a new list, so the wait needs a RecyclerView other than before as
        // well as five rows.
        waitFor(() -> page(main, -1) != before && page(main, -1).getAdapter().getItemCount() == 5);
        idle();
        assertEquals("刚发布的新门区公寓", texts(page(main, -1).getChildAt(0), R.id.tv_title).get(0));
    }

    /** With no network home shows the retry panel; retry loads it once the network is back. */
    @Test
    public void retryLoadsHomeAfterNetworkFailure() {
        Context app = RuntimeEnvironment.getApplication();
        // Saving 米兰 with id 5 first gives home a city to load.
        SpUtils.putString(app, "city_id", "5");
        SpUtils.putString(app, "city_name", "米兰");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Both the network info and the server are taken away. port is parsed from api so the
        // server can come back on the same address the app was given.
        shadowOf(cm).setActiveNetworkInfo(null);
        int port = Integer.parseInt(api.substring(api.lastIndexOf(':') + 1));
        StubServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.rl_no_wifi) != null && main.findViewById(R.id.rl_no_wifi).isShown());

        // The server and the network come back before the retry tap, so the retry load can get
        // answers.
        StubServer.start(port);
        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.tv_refresh).performClick();
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        // Eight menu items and a 全部 list mark a full load.
        waitFor(() -> menu.getAdapter().getItemCount() == 8 && page(main, -1) != null);
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_wifi).getVisibility());
    }

    /** The list of the home page for this realty type (-1: 全部), once it has a view. */
    private static RecyclerView page(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Type -1 matches the 全部 page's mId; a page without a view is skipped.
                    if (p instanceof NewHouseFragment && ((NewHouseFragment) p).mId == type && p.getView() != null) {
                        return p.getView().findViewById(R.id.recycler_view);
                    }
                }
            }
        }
        return null;
    }
}
