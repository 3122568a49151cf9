package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;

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
        assertEquals(Arrays.asList("新房", "二手房", "租房", "商铺出租", "商铺出售", "企业项目"), texts(tabs, 0));

        View newHomes = page(search, 0);
        RecyclerView rows = newHomes.findViewById(R.id.recycler_view);
        waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 2);
        waitForAnswers();
        search(newHomes, "新门");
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
        assertEquals("", StubServer.lastRequest("realty/v1/pageQueryRealty").getString("searchKey"));
        tap(shopRows, 0, 0);
        Intent detail = startedIntent(search, UserAgreementActivity.class);
        assertEquals("1", detail.getStringExtra("unit"));
        assertEquals("10", detail.getStringExtra("id"));
    }

    /** Types the key word into the page's box and searches: the request carries it. */
    private static void search(View page, String key) {
        EditText box = page.findViewById(R.id.et_input);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> key.equals(StubServer.lastRequest("realty/v1/pageQueryRealty").getString("searchKey")));
    }

    private static View page(SearchActivity search, int type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && ((SearchFragment) f).mId == type) {
                return f.getView();
            }
        }
        return null;
    }
}
