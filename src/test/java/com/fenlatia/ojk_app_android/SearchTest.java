/*
 * Robolectric tests of SearchActivity, opened from home through the ListingScreens helpers. The
 * first test checks the six tab titles, then searches key words on the new-home page, including
 * one with no match. It then switches to the 商铺出租 page, which has a cleared box, and checks that a
 * tapped result opens UserAgreementActivity with unit and id extras. The second test posts three
 * more type-1 listings and taps the 二手房 tab again. It checks that a row tapped before the answer
 * opens nothing, and that a load-more failing offline asks for page 2 again. page finds a type's
 * SearchFragment by mId.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.search.SearchActivity;
import com.fenlatia.ojk_app_android.ui.fragment.search.SearchFragment;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

public class SearchTest extends ListingScreens {

    /** Search from home: six type tabs, a key word per type, the empty view, a result opens its detail. */
    @Test
    public void searchByTypeAndKeyWord() {
        MainActivity main = openHome();
        tap(main.findViewById(R.id.ll_search));
        SearchActivity search = started(main, SearchActivity.class);
        View tabs = search.findViewById(R.id.tabLayout);
        // 商铺出租 comes before 商铺出售 in the tabs.
        assertEquals(Arrays.asList("新房", "二手房", "租房", "商铺出租", "商铺出售", "企业项目"), texts(tabs, 0));

        View newHomes = page(search, 0);
        RecyclerView rows = newHomes.findViewById(R.id.recycler_view);
        waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 2);
        // Pending answers are waited out before typing, so the request that search waits for
        // belongs to the new key word.
        waitForAnswers();
        search(newHomes, "新门");
        // "新门" matches one of the two new homes.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("新门区景观小户型", texts(rows.getChildAt(0), R.id.tv_title).get(0));
        search(newHomes, "海景别墅");
        // the empty view is inflated when the answer comes
        waitFor(() -> newHomes.findViewById(R.id.tv_hint) != null && newHomes.findViewById(R.id.tv_hint).isShown() && !rows.isShown());
        assertEquals(Arrays.asList("没有相关房源"), texts(newHomes.findViewById(R.id.tv_hint), 0));

        // 商铺出租 (type 4): the box is cleared and the type listed again
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(3).performClick();
        View shops = page(search, 4);
        RecyclerView shopRows = shops.findViewById(R.id.recycler_view);
        waitFor(() -> "4".equals(StubServer.lastRequest("realty/v1/pageQueryRealty").getString("realtyType"))
                && shopRows.getAdapter().getItemCount() == 2);
        // Switching type clears the box, so the new request carries an empty searchKey.
        assertEquals("", StubServer.lastRequest("realty/v1/pageQueryRealty").getString("searchKey"));
        tap(shopRows, 0, 0);
        Intent detail = startedIntent(search, UserAgreementActivity.class);
        assertEquals("1", detail.getStringExtra("unit"));
        assertEquals("10", detail.getStringExtra("id"));
    }

    /**
     * 二手房 tapped again lists its type afresh, and a row tapped before the answer opens nothing; a
     * load-more that fails is asked again for the same page.
     */
    @Test
    public void tabListedAgainAndFailedLoadMore() {
        String token = login("0086", "13800000002").getToken();
        // With three more type-1 listings, the first page shows five rows and the load-more adds a
        // sixth.
        for (int i = 1; i <= 3; i++) post(token, 1, "郊区", "郊区公寓" + i);
        MainActivity main = openHome();
        tap(main.findViewById(R.id.ll_search));
        SearchActivity search = started(main, SearchActivity.class);
        RecyclerView rows = page(search, 1).findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0);
        waitForAnswers();
        // This row is taken before the tab is tapped again. Clicking it while the reload is
        // pending must start no activity.
        View row = rows.getChildAt(0);
        ((ViewGroup) ((ViewGroup) search.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        row.performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 5);

        // While offline, the first load-more fails. It is then repeated online, and the recorded
        // pageNo is still "2".
        StubServer.offline(true);
        // Scrolling to the end, then dragging the list's parent up, triggers the load-more.
        rows.scrollBy(0, 100000);
        drag((View) rows.getParent(), -300);
        waitForAnswers();
        StubServer.offline(false);
        drag((View) rows.getParent(), -300);
        waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 6);
        assertEquals("2", StubServer.lastRequest("realty/v1/pageQueryRealty").getString("pageNo"));
    }

    /** Types the key word into the page's box and searches: the request carries it. */
    private static void search(View page, String key) {
        // IME_ACTION_SEARCH sends the query as the keyboard's search key would. The helper waits
        // until the recorded request carries this key.
        EditText box = page.findViewById(R.id.et_input);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> key.equals(StubServer.lastRequest("realty/v1/pageQueryRealty").getString("searchKey")));
    }

    /**
     * Returns the view of the SearchFragment whose mId equals the type, or null if none is
     * attached. Callers then fail on findViewById.
     */
    private static View page(SearchActivity search, int type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && ((SearchFragment) f).mId == type) {
                return f.getView();
            }
        }
        return null;
    }
}
