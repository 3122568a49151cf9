/*
 * Robolectric tests of PersonDetailActivity, the publisher's page, against the stub server. The
 * first test reaches the page from listing 4. It checks the header, the tab titles, paging of five
 * listings with a pull-up that loads a sixth, the rent tab, and that a row opens its detail. The
 * second test opens one's own page, edits the intro through UserProfileActivity with request code
 * 222, and relays the result so the header reloads. The third test checks that an unknown user id
 * leaves the header at its "用户" placeholder and shows the server's message. open waits for the
 * loaded header; pullUp fakes the finger.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;
import com.fenlatia.ojk_app_android.ui.fragment.house.adapter.NewHouseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class PublisherPageTest extends ServerTest {

    /**
     * Builds the page from the intent and waits until the pager has an adapter and the name is no
     * longer the "用户" placeholder, which means the header has loaded.
     */
    private static PersonDetailActivity open(Intent intent) {
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
        ViewPager pager = person.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && !"用户".equals(text(person, R.id.tv_name)));
        return person;
    }

    /** A finger pulls the list up past its end. */
    private static void pullUp(View layout) {
        // One ACTION_DOWN in the centre, then moves 50, 300 and 600 pixels up at the same
        // millisecond offsets, then ACTION_UP at 700 ms. All events share the start time t.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy : new int[]{50, 300, 600}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** From a listing's page, the publisher: header, a tab per type after "全部", 5 listings at a time, one opens. */
    @Test
    public void publisherPageListsTheirListingsByType() throws Exception {
        login("0039", "3331234567");
        // The ListingDetailTest helpers open listing 4 and call checkUserInfo on it with
        // publishType 2 and adminId 2. The intent that this starts is then opened as the publisher
        // page.
        UserAgreementActivity page = ListingDetailTest.open("4");
        ListingDetailTest.page(page, "checkUserInfo", "publishType", 2, "adminId", 2);
        PersonDetailActivity person = open(shadowOf(page).getNextStartedActivity());
        assertEquals("李经纪", text(person, R.id.tv_name));
        assertEquals("米兰华人置业顾问，十年经验", text(person, R.id.tv_des));
        // The header arrow is GONE on someone else's page and VISIBLE on one's own.
        assertEquals(View.GONE, person.findViewById(R.id.iv_arrow).getVisibility());

        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) person.findViewById(R.id.view_pager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) titles.add(tabs.getPageTitle(i).toString());
        // "全部" comes first, followed by one tab per listing type.
        assertEquals(Arrays.asList("全部", "新房", "二手房", "租房", "商铺出售", "商铺出租"), titles);

        View all = tabs.getItem(0).getView();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        // The first load brings five listings. After the pull-up the list holds six, and the
        // recorded request shows a pageSize of "5".
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        pullUp(all.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("5", StubServer.lastRequest("realty/v1.2/queryHisPublishRealty").getString("pageSize"));
        RecyclerView rent = tabs.getItem(3).getView().findViewById(R.id.recycler_view);
        // The rent tab, at index 3, lists two listings.
        waitFor(() -> rent.getAdapter().getItemCount() == 2);

        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(person).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the first row's id as a string extra.
        assertEquals(String.valueOf(((NewHouseAdapter) list.getAdapter()).getData().get(0).getId()), detail.getStringExtra("id"));
    }

    /** One's own page: the header opens the profile (222); saving there reloads the header. */
    @Test
    public void ownPageEditsProfileAndReloads() {
        login("0086", "13800000002");
        // The userid "2" matches the logged-in 13800000002 account, so the page shows its own
        // header.
        PersonDetailActivity person = open(new Intent().putExtra("userid", "2").putExtra("publishType", 2));
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_arrow).getVisibility());
        person.findViewById(R.id.ll_user).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(person).getNextStartedActivityForResult();
        // Tapping the header starts the profile for result with request code 222.
        assertEquals(222, edit.requestCode);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, edit.intent).setup().get();
        EditText intro = profile.findViewById(R.id.ed_des);
        waitFor(() -> intro.getText().length() > 0);
        intro.setText("专做米兰新房");
        profile.findViewById(R.id.tv_commit).performClick();
        waitFor(profile::isFinishing);
        // The profile's result code is relayed back to the page, and the new intro appearing in
        // tv_des shows that the header reloaded.
        shadowOf(person).receiveResult(edit.intent, shadowOf(profile).getResultCode(), null);
        waitFor(() -> "专做米兰新房".equals(text(person, R.id.tv_des)));
    }

    /** An unknown publisher: the server's message, the header unchanged. */
    @Test
    public void unknownPublisherShowsServerMessage() {
        // No one is logged in, and the page is asked for user id 99.
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("userid", "99").putExtra("publishType", 1)).setup().get();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户", text(person, R.id.tv_name));
    }
}
