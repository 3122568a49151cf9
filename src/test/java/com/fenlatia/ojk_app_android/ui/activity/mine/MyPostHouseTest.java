/*
 * Covers MyPostHouseActivity, the poster's own listings split into ViewPager tabs. The tests check
 * paging and refresh, an empty tab, opening a row, updating every listing's contact, and a row's
 * take-down, edit and delete menu. Listings are created straight through the addRealtyInfo API
 * with publish, then read back in the UI and through the queryPublishRealty and pageQueryRealty
 * endpoints. The mine field is set by open and read by the tab, list and show helpers, so open
 * runs first in each test. Tab views come from the activity's private mFragments list by
 * reflection.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ListingTest;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.edit.PostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

public class MyPostHouseTest extends ListingTest {

    private MyPostHouseActivity mine;

    /** My listings as the profile tab opens them, its 全部 tab loaded. */
    private RecyclerView open() {
        // Every other helper reads mine, so this must run before tab, list or show.
        mine = Robolectric.buildActivity(MyPostHouseActivity.class).setup().get();
        RecyclerView all = list(0);
        // The 全部 list fills from a server answer, so its adapter may be missing or empty at first.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        return all;
    }

    private View tab(int index) {
        // Fragment.getView is null until the fragment has created its view, which is why callers
        // poll before relying on a tab.
        List<Fragment> tabs = ReflectionHelpers.getField(mine, "mFragments");
        return tabs.get(index).getView();
    }

    private RecyclerView list(int index) {
        return tab(index).findViewById(R.id.recycler_view);
    }

    /** Shows a tab, which loads its list the first time, and waits for its rows. */
    private RecyclerView show(int index) {
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(index);
        // Lets the main looper run the page change, so the newly shown fragment can start its load
        // before the wait.
        idle();
        RecyclerView list = list(index);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_title);
    }

    /** A landlord's rental published (or, with an id, changed) as the form sends it. */
    private static void publish(String token, String id, String title) {
        // A null id adds a listing and an existing id changes it. Each one is a type 2 rental in
        // city 5 with the contact 0039-3330000000, which the contact update later must replace.
        JSONObject l = new JSONObject();
        l.put("token", token);
        l.put("id", id);
        l.put("realtyType", 2);
        l.put("realtyTitle", title);
        l.put("cityId", "5");
        l.put("cityName", "米兰");
        l.put("areaName", "唐人街");
        l.put("adminPhoneNo", "0039-3330000000");
        l.put("avgPrice", "900");
        assertTrue(call("/app/ojk/realty/v2/addRealtyInfo", l.toJSONString()).getBooleanValue("success"));
    }

    /** The tabs list my listings page by page, an empty tab says so, a row opens its page, and the contact button updates them all. */
    @Test
    public void browseMyListingsAndUpdateTheirContact() {
        String token = login("0039", "3331234567").getToken();
        // Six new rentals on top of what the account already holds must make the total 11 to 20,
        // so the list spans exactly two pages of 10.
        for (int i = 1; i <= 6; i++) publish(token, null, "单间" + i);
        int total = call("/app/ojk/realty/v2/queryPublishRealty?token=" + token, null).getJSONObject("data").getIntValue("total");
        assertTrue(total > 10 && total <= 20);
        RecyclerView all = open();
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals("单间6", title(all, 0));
        // At the last loaded row, pull with false loads more, seen as pageNo 2, until the list
        // reaches the total. Pull with true at the top refreshes back to page 1 and 10 rows.
        all.scrollToPosition(9);
        idle();
        pull(tab(0).findViewById(R.id.refresh_layout), false);
        waitFor(() -> all.getAdapter().getItemCount() == total);
        assertEquals("2", StubServer.lastRequest("realty/v2/queryPublishRealty").getString("pageNo"));
        all.scrollToPosition(0);
        idle();
        pull(tab(0).findViewById(R.id.refresh_layout), true);
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        assertEquals("1", StubServer.lastRequest("realty/v2/queryPublishRealty").getString("pageNo"));

        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 queries realtyType 0, of which this account has none, so it shows the empty hint
        // instead of rows.
        waitFor(() -> tab(1).findViewById(R.id.tv_hint) != null);
        assertEquals("还没有发布房源", text(tab(1), R.id.tv_hint));
        assertEquals("0", StubServer.lastRequest("realty/v2/queryPublishRealty").getString("realtyType"));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(0);
        idle();

        clickItem(all, 0);
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), page.getComponent().getClassName());

        // the contact of every listing becomes the profile's
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_chage_phone).getVisibility());
        click(mine.findViewById(R.id.tv_chage_phone));
        // The dialog proposes the profile's phone and WeChat id. After confirming, no listing may
        // still carry 0039-3330000000, and pageSize=20 fetches all of them in one page.
        assertEquals("0039-3331234567", text(dialog(), R.id.tv_phone));
        assertEquals("marco_mi", text(dialog(), R.id.tv_wx));
        click(dialog().findViewById(R.id.tv_sure));
        // String.valueOf turns a missing toast into the text null, so the comparison stays false
        // instead of throwing.
        waitFor(() -> "已更新发布房源联系方式".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String listed = call("/app/ojk/realty/v2/queryPublishRealty?pageSize=20&token=" + token, null).toJSONString();
        assertFalse(listed.contains("0039-3330000000"));

        // without a WeChat in the profile, it asks to complete the profile first
        JSONObject edit = new JSONObject();
        edit.put("token", token);
        edit.put("wxNo", "");
        call("/app/ojk/account/v1/editAccount", edit.toJSONString());
        // login is called again so the stored user picks up the emptied wxNo before the button is
        // pressed.
        login("0039", "3331234567");
        click(mine.findViewById(R.id.tv_chage_phone));
        assertEquals("微信号或手机号未完善,是否去完善？", text(dialog(), R.id.tv_info));
        click(dialog().findViewById(R.id.tv_sure));
        assertEquals(UserProfileActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** The manage menu of a row: take it down (cancel first), edit it, delete it. */
    @Test
    public void manageAListing() {
        String token = login("0039", "3331234567").getToken();
        publish(token, null, "唐人街新单间");
        RecyclerView all = open();
        // Tab 3 must list the rental; keeping both lists lets the test check that take-down and
        // edit update each of them.
        RecyclerView rentals = show(3);
        assertEquals("唐人街新单间", title(rentals, 0));
        show(0);
        assertEquals("唐人街新单间", title(all, 0));

        click(row(all, 0).findViewById(R.id.iv_edit));
        // tv_three is the take-down entry; cancelling its confirmation must change nothing.
        assertEquals("下架", text(dialog(), R.id.tv_three));
        click(dialog().findViewById(R.id.tv_three));
        assertEquals("是否下架该房源？", text(dialog(), R.id.tv_lib_message_message));
        click(dialog().findViewById(R.id.tv_lib_message_cancel));
        assertFalse(mine.isFinishing());
        click(row(all, 0).findViewById(R.id.iv_edit));
        click(dialog().findViewById(R.id.tv_three));
        click(dialog().findViewById(R.id.tv_lib_message_confirm));
        waitFor(() -> "下架成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A taken-down row greys its title to #E0E0E0 and shows iv_remove in both lists, and the
        // public search no longer finds it.
        assertEquals(Color.parseColor("#E0E0E0"), ((TextView) row(all, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.iv_remove).getVisibility());
        assertEquals(View.VISIBLE, row(rentals, 0).findViewById(R.id.iv_remove).getVisibility());
        assertFalse(call("/app/ojk/realty/v1/pageQueryRealty?searchKey=唐人街新单间", null).toJSONString().contains("唐人街新单间"));

        // edit: the form for its id, and on return both lists show the change
        click(row(all, 0).findViewById(R.id.iv_edit));
        click(dialog().findViewById(R.id.tv_one));
        ShadowActivity.IntentForResult form = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PostHouseActivity.class.getName(), form.intent.getComponent().getClassName());
        String id = form.intent.getStringExtra("id");
        assertEquals(2, form.intent.getIntExtra("type", -1));
        // The test plays the form's part: it republishes with the same id and a new title, then
        // delivers result code 333 so both lists reload.
        publish(token, id, "唐人街改后单间");
        shadowOf(mine).receiveResult(form.intent, 333, null);
        waitFor(() -> title(all, 0).equals("唐人街改后单间") && title(rentals, 0).equals("唐人街改后单间"));

        // delete after confirming
        int before = all.getAdapter().getItemCount();
        click(row(all, 0).findViewById(R.id.iv_edit));
        click(dialog().findViewById(R.id.tv_two));
        assertEquals("是否删除该房源？", text(dialog(), R.id.tv_info));
        click(dialog().findViewById(R.id.tv_sure));
        waitFor(() -> all.getAdapter().getItemCount() == before - 1);
        assertEquals(id, StubServer.lastRequest("realty/v2/delRealty").getString("realtyId"));
    }
}
