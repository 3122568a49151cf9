/*
 * Drives the list screen of each listing type, opened from its home menu entry, against the stub
 * server, checking both the rows shown and the parameters of the latest pageQueryRealty request.
 * Each test gets its screen from open, then pages, searches, taps popup choices or sorts, and
 * polls with waitFor until the rows or the request reach the expected state, since a screen only
 * changes once the server's answer has been handled. titles reads the rows after idling, while
 * request and assertParams re-read the last recorded request on every call, so each check sees the
 * query the latest action caused.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class ListingsByTypeTest extends ListingScreens {

    /** 二手房 from the home menu: 10 a page to the end marker, refresh, key word, area, empty result, detail, publisher. */
    @Test
    public void resaleListPagesSearchesAndOpensDetail() {
        // With the nine posts below, the counts later in the test expect a full first page of 10
        // and 12 rows once page 2 is added, so the second page is short.
        MainActivity main = openHome();
        String token = login("0086", "13800000002").getToken();
        for (int i = 1; i <= 9; i++) {
            post(token, 1, "新门区", "新门区公寓" + i);
        }
        NewHouseActivity screen = open(main, 1);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Page size is sent as a string, so it is compared as "10", not as a number.
        assertEquals("10", request().getString("pageSize"));
        // Scrolling to the end before the upward drag (-300) makes the drag ask for the next page,
        // which the check of pageNo 2 and 12 rows confirms.
        screen.findViewById(R.id.scrollView).scrollTo(0, 100000);
        drag(screen.findViewById(R.id.refresh_layout), -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("2", request().getString("pageNo"));
        // Page 2 brought only 2 of a possible 10 rows, so the footer holds the end marker.
        assertEquals(Arrays.asList("- 到底了 -"), texts(rows, R.id.tv_bottom));
        // pulled down: page 1 again, with what was posted meanwhile
        post(token, 1, "新门区", "刚发布的二手房");
        // Back at the top, a downward drag refreshes: the list drops to page 1's 10 rows and the
        // listing just posted comes first, as the list is newest first.
        screen.findViewById(R.id.scrollView).scrollTo(0, 0);
        drag(screen.findViewById(R.id.refresh_layout), 300);
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && titles(rows).get(0).equals("刚发布的二手房"));

        // The key word is sent as searchKey and only the one listing with it in its title remains.
        search(screen, "运河");
        waitFor(() -> titles(rows).equals(Arrays.asList("纳维利运河边两房")));
        assertEquals("运河", request().getString("searchKey"));
        // 运河 in 唐人街: nothing
        tap(screen.findViewById(R.id.ll_one));
        choose("唐人街");
        choose("确定");
        waitFor(() -> screen.findViewById(R.id.tv_hint) != null && screen.findViewById(R.id.tv_hint).isShown());
        assertEquals(Arrays.asList("没有相关房源"), texts(screen.findViewById(R.id.tv_hint), 0));
        assertEquals("唐人街", request().getString("area"));
        // Clearing the key word keeps the chosen area, so the one 唐人街 listing comes back and the
        // hint hides again.
        search(screen, "");
        waitFor(() -> titles(rows).equals(Arrays.asList("唐人街一居室（拍卖）")));
        assertFalse(screen.findViewById(R.id.tv_hint).isShown());

        // Tapping the row opens its detail with id and unit passed as string extras.
        tap(rows, 0, 0);
        Intent detail = startedIntent(screen, UserAgreementActivity.class);
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("unit"));
        // The publisher's photo opens their page; the user id goes as a string but publishType as
        // an int, hence getIntExtra with -1 as the absent value.
        tap(rows, 0, R.id.iv_photo);
        Intent person = startedIntent(screen, PersonDetailActivity.class);
        assertEquals("3", person.getStringExtra("userid"));
        assertEquals(1, person.getIntExtra("publishType", -1));
    }

    /** Price: presets and custom ranges of 单价 and 总价 (欧, city type 1), the custom range checked. */
    @Test
    public void priceChoicesSendPresetsAndCustomRanges() {
        NewHouseActivity screen = open(openHome(), 1);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        tap(screen.findViewById(R.id.ll_two));
        choose("大于4000");
        choose("确定");
        waitFor(() -> titles(rows).equals(Arrays.asList("中心区三房大宅", "纳维利运河边两房")));
        // Conditions not chosen are sent as empty strings, not left out: getString on an absent
        // key gives null, and the empty-string checks would then fail.
        assertParams("minPrice", "4000", "maxPrice", "", "isAvgMeet", "", "minTotalPrice", "", "isMeet", "");

        tap(screen.findViewById(R.id.ll_two));
        // The popup's list holds one group per price kind; position 1 is the group with the custom
        // total-price fields.
        RecyclerView groups = popup().findViewById(R.id.rv_list);
        View total = groups.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) total.findViewById(R.id.ed_zdy_min)).setText("500000");
        ((EditText) total.findViewById(R.id.ed_zdy_max)).setText("300000");
        // A maximum (300000) below the minimum (500000) is refused with a toast at once, so no
        // wait is needed before checking it.
        choose("确定");
        assertEquals("最高价不能低于最低价！", ShadowToast.getTextOfLatestToast());
        ((EditText) total.findViewById(R.id.ed_zdy_max)).setText("700000");
        choose("确定");
        waitFor(() -> titles(rows).equals(Arrays.asList("中心区三房大宅")));
        assertParams("minPrice", "4000", "minTotalPrice", "500000", "maxTotalPrice", "700000");

        // Choosing 面议 sends isMeet as "1" and clears the custom total range, while the unit-price
        // choice stays.
        tap(screen.findViewById(R.id.ll_two));
        choose("面议");
        choose("确定");
        waitFor(() -> "1".equals(request().getString("isMeet")));
        assertParams("minPrice", "4000", "minTotalPrice", "", "maxTotalPrice", "");
    }

    /** Area size and house type (1-based) for 二手房; business scope for shops to rent, joined newest first. */
    @Test
    public void sizeHouseTypeAndScopeNarrowTheList() {
        MainActivity main = openHome();
        NewHouseActivity screen = open(main, 1);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        tap(screen.findViewById(R.id.ll_three));
        choose("80-120m²");
        choose("三房");
        choose("确定");
        waitFor(() -> titles(rows).equals(Arrays.asList("中心区三房大宅")));
        // 三房 is sent as houseTypeLike "3", the house type counted from 1.
        assertParams("minFloorSpace", "80", "maxFloorSpace", "120", "houseTypeLike", "3");

        // Type 4 waits also for queryBizScope, so the third popup already lists the business
        // scopes when it opens.
        NewHouseActivity shops = open(main, 4);
        RecyclerView shopRows = shops.findViewById(R.id.recycler_view);
        waitFor(() -> shopRows.getAdapter().getItemCount() == 2 && StubServer.lastRequest("common/v1/queryBizScope") != null);
        assertEquals(Arrays.asList("经营范围"), texts(shops.findViewById(R.id.tv_three), 0));
        tap(shops.findViewById(R.id.ll_three));
        choose("餐饮");
        choose("确定");
        waitFor(() -> titles(shopRows).equals(Arrays.asList("唐人街餐馆转让")));
        // A second scope adds to the first rather than replacing it: both shops match again, and
        // BizScopeLike joins the scopes with ";" with the newest first.
        tap(shops.findViewById(R.id.ll_three));
        choose("美容美发");
        choose("确定");
        waitFor(() -> shopRows.getAdapter().getItemCount() == 2);
        assertParams("BizScopeLike", "美容美发;餐饮");
    }

    /** More: a server group, publish time and source; 重置 then clears them all, publish time too. */
    @Test
    public void moreConditionsAndTheirReset() {
        NewHouseActivity screen = open(openHome(), 2);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The wait for queryRealtyConf makes sure the server's condition groups are in the popup
        // before it is opened.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && StubServer.lastRequest("common/v1/queryRealtyConf") != null);
        tap(screen.findViewById(R.id.ll_four));
        choose("冰箱");
        choose("最近三个月");
        choose("中介房源");
        choose("确定");
        waitFor(() -> titles(rows).equals(Arrays.asList("新门区三房整租")));
        // The server group's choice and the source each become a key/value entry in searches, sent
        // as a JSON array string, while the publish time goes separately as timeType.
        assertParams("timeType", "2", "searches", "[{\"key\":\"2_facility\",\"value\":\"冰箱\"},{\"key\":\"0\",\"value\":\"中介房源\"}]");

        tap(screen.findViewById(R.id.ll_four));
        // 重置 clears every condition, so both timeType and searches go back to empty strings and
        // the two unfiltered rows return.
        choose("重置");
        choose("确定");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertParams("timeType", "", "searches", "");
    }

    /** 企业项目 (no filters) opened with no network shows the retry panel; 刷新 once it is back loads the list. */
    @Test
    public void retryOnTheNoNetworkPanelLoadsTheList() {
        // Both the device's active network and the stub server are taken offline, and the current
        // network info is kept so it can be put back afterwards.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StubServer.offline(true);
        NewHouseActivity screen = Robolectric.buildActivity(NewHouseActivity.class,
                new Intent().putExtra("realtyType", 5).putExtra("title", "企业项目")).setup().get();
        waitFor(() -> screen.findViewById(R.id.rl_no_wifi).isShown());
        StubServer.offline(false);
        // The server and the network are restored before tapping 刷新, so the retry loads the list
        // and the panel hides.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(screen.findViewById(R.id.tv_refresh));
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> titles(rows).equals(Arrays.asList("米兰郊区酒店转让项目")));
        assertFalse(screen.findViewById(R.id.rl_no_wifi).isShown());
    }

    /** Sort codes differ by type; confirming the area or sort popup untouched keeps the choice. */
    @Test
    public void sortSendsEachTypesCodesAndPopupsKeepTheirChoice() {
        MainActivity main = openHome();
        // Each row is {type, sort label, expected filterType}: the same kind of sort is sent with
        // a different code for each type.
        String[][] last = {{"0", "单价由高到低", "3"}, {"2", "面积由大到小", "5"}, {"4", "转让费由高到低", "7"}};
        for (String[] t : last) {
            NewHouseActivity screen = open(main, Integer.parseInt(t[0]));
            waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
            tap(screen.findViewById(R.id.ll_px));
            choose(t[1]);
            choose("确定");
            waitFor(() -> t[2].equals(request().getString("filterType")));
        }

        // Sort and area are set, then each popup is opened and confirmed without a change; the
        // final wait checks that neither the area nor the sort code was lost.
        NewHouseActivity screen = open(main, 1);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        tap(screen.findViewById(R.id.ll_px));
        choose("总价由低到高");
        choose("确定");
        waitFor(() -> "6".equals(request().getString("filterType")) && titles(rows).get(0).equals("纳维利运河边两房"));
        tap(screen.findViewById(R.id.ll_one));
        choose("中心区");
        choose("确定");
        waitFor(() -> titles(rows).equals(Arrays.asList("中心区三房大宅")));
        tap(screen.findViewById(R.id.ll_one));
        choose("确定");
        tap(screen.findViewById(R.id.ll_px));
        choose("确定");
        waitFor(() -> request().getString("area").equals("中心区") && request().getString("filterType").equals("6")
                && titles(rows).equals(Arrays.asList("中心区三房大宅")));
    }

    /** The list screen of a type, opened from its home menu entry, once its list and filter sources have answered. */
    private static NewHouseActivity open(MainActivity main, int type) {
        // The menu position of the entry tapped is the type number itself.
        tap((RecyclerView) main.findViewById(R.id.recycler_view), type, 0);
        NewHouseActivity screen = started(main, NewHouseActivity.class);
        // Waiting for all answers before returning keeps every filter popup's source filled when a
        // test opens it.
        waitForAnswers(); // each popup lists what has arrived when it opens
        return screen;
    }

    private static void search(NewHouseActivity screen, String key) {
        EditText box = screen.findViewById(R.id.ed_search);
        box.setText(key);
        // The search runs on the keyboard's search action, not on each text change.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The title of each listing shown. */
    private static List<String> titles(RecyclerView rows) {
        // Idling first lets the rows lay out; a position with no view holder yet gives null in its
        // place.
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            out.add(row == null ? null : texts(row.itemView, R.id.tv_title).get(0));
        }
        return out;
    }

    private static JSONObject request() {
        // Always the last pageQueryRealty request recorded, so each call sees the latest query.
        return StubServer.lastRequest("realty/v1/pageQueryRealty");
    }

    /**
     * Arguments are key/value pairs; the key also serves as the failure message.
     */
    private static void assertParams(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i], pairs[i + 1], request().getString(pairs[i]));
        }
    }
}
