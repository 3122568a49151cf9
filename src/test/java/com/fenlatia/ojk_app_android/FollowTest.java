/*
 * Exercises the followed-listings screen against the stub server. Thirteen listings are followed
 * through the API first. The pager's seven type tabs are then checked for paging, an empty tab,
 * unfollowing through an edit dialog, and a new follow showing up on pull down. Each tab's list
 * lives in a fragment from the FragmentPagerAdapter, and the local pull helper fakes a finger drag
 * on that fragment's refresh layout.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.ui.activity.follow.FollowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class FollowTest extends AccountTestBase {

    /** Seven type tabs; paging by load-more; an empty type; unfollow through the edit dialog; a new follow shows on refresh. */
    @Test
    public void follows() {
        UserModel user = login("0039", "3331234567");
        // Ids 1 to 10, 12, 13 and 14 make thirteen follows; 11 is left out so it can be followed
        // later and appear only after the refresh.
        for (int id : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14}) follow(user, id);

        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class).setup().get();
        ViewPager pager = follows.findViewById(R.id.view_pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(7, tabs.getCount());
        for (String title : new String[]{"全部", "新房", "二手房", "租房", "商铺出售", "商铺出租", "企业项目"}) {
            assertNotNull(title, find(follows.findViewById(R.id.tabLayout), title));
        }

        // 全部: 13 follows, 10 a page
        RecyclerView all = tabs.getItem(0).getView().findViewById(R.id.recycler_view);
        // The first page of 全部 holds ten of the thirteen; scrolling to row 9 reaches the bottom,
        // so an upward drag asks for more.
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        all.scrollToPosition(9);
        idle();
        // a load-more that fails (no answer) is asked again for the same page
        StubServer.offline(true);
        pull(tabs.getItem(0), -400);
        waitForAnswers();
        StubServer.offline(false);
        pull(tabs.getItem(0), -400);
        waitFor(() -> all.getAdapter().getItemCount() == 13);
        all.scrollToPosition(12);
        idle();
        assertNotNull(find(all, "- 到底了 -"));

        // 企业项目: nothing followed
        View empty = tabs.getItem(6).getView();
        // A type with nothing followed shows the hint text and sets its refresh layout to GONE.
        waitFor(() -> find(empty, "还没有收藏房源") != null);
        assertEquals(View.GONE, empty.findViewById(R.id.refresh_layout).getVisibility());

        // 租房: unfollow the first through the edit dialog; the list refreshes
        Fragment rentTab = tabs.getItem(3);
        // The rent tab is made current before its list is read and tapped.
        pager.setCurrentItem(3, false);
        RecyclerView rent = rentTab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> rent.getAdapter().getItemCount() == 3 && rent.findViewHolderForAdapterPosition(0) != null);
        rent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        idle();
        // The edit dialog is taken as the first child fragment of the rent tab.
        DialogFragment dialog = (DialogFragment) rentTab.getChildFragmentManager().getFragments().get(0);
        // tv_one unfollows. The rent list drops from 3 to 2, and the server's total drops from 13
        // to 12, read straight from the API with pageSize 20 so one call covers them all.
        dialog.getView().findViewById(R.id.tv_one).performClick();
        waitFor(() -> rent.getAdapter().getItemCount() == 2);
        assertEquals(12, call("/app/ojk/account/v1/pageQueryFollowRealty?pageNo=1&pageSize=20&token=" + user.getToken(), null)
                .getJSONObject("data").getIntValue("total"));

        // a listing followed elsewhere shows up on pulling 全部 down
        follow(user, 11);
        pager.setCurrentItem(0, false);
        all.scrollToPosition(0);
        idle();
        pull(tabs.getItem(0), 400);
        waitFor(() -> all.getAdapter().getItemCount() == 10 && all.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(find(all.findViewHolderForAdapterPosition(0).itemView, "米兰郊区酒店转让项目"));
    }

    /**
     * Follows one listing for the user by posting its token and realtyId straight to the API.
     */
    private static void follow(UserModel user, int realtyId) {
        JSONObject body = new JSONObject();
        body.put("token", user.getToken());
        body.put("realtyId", realtyId);
        call("/app/ojk/account/v1/followRealty", body.toJSONString());
    }

    /** A finger drag over the tab's refresh layout: up (negative) loads more, down refreshes. */
    private static void pull(Fragment tab, int dy) {
        View layout = tab.getView().findViewById(R.id.refresh_layout);
        // The drag starts at the layout's centre and moves dy in two halves over 150 ms of event
        // time, ending with UP at the final point; for -400 it goes to y - 200, then to y - 400.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
