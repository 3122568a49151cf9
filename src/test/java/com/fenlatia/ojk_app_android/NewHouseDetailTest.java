/*
 * Robolectric tests of NewHouseDetailActivity, run against the stub server from ServerTest. The
 * first test opens the screen by an explicit intent and checks its banner: five pages, a video on
 * the first page, pictures after it, and a number indicator. It also checks the two banner tab
 * colours, the label list and the two-column status grid. The second test checks that pausing the
 * activity leaves the first page's video player in the paused state, both before and after the
 * banner moves to a picture. Each test calls banner.stop() first, so the page only changes when
 * the test sets it.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseDetailActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.MultipleTypesAdapter;
import com.fenlatia.ojk_app_android.ui.activity.new_house.indicator.NumberIndicator;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewHouseDetailTest extends ServerTest {

    /**
     * Reads the TextView with the given id from the view holder at each adapter position, in
     * order. Every item must already be laid out. Otherwise findViewHolderForAdapterPosition
     * returns null and the cast chain throws.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Nothing starts it: the manifest declares it and an explicit intent opens its banner, labels and status grid. */
    @Test
    public void opensByExplicitIntent() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class);
        // getActivityInfo throws PackageManager.NameNotFoundException if the manifest does not
        // declare the activity, which is why the test is declared to throw Exception.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        NewHouseDetailActivity detail = Robolectric.buildActivity(NewHouseDetailActivity.class,
                new Intent().setComponent(name)).setup().get();
        idle();
        Banner banner = detail.findViewById(R.id.banner);
        // Stopping the automatic loop keeps the current item fixed, so the holder looked up by
        // position is the one the assertions expect.
        banner.stop();
        assertEquals(5, banner.getRealCount());
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. Holders are
        // fetched from it by the banner's current item.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        MultipleTypesAdapter.VideoHolder video = (MultipleTypesAdapter.VideoHolder) pages.findViewHolderForAdapterPosition(banner.getCurrentItem());
        assertTrue(video.player.getUrl().endsWith(".mp4"));
        assertTrue(banner.getIndicator() instanceof NumberIndicator);
        IndicatorConfig number = banner.getIndicator().getIndicatorConfig();
        // The indicator counts the five real pages and starts at zero-based position 0.
        assertEquals(5, number.getIndicatorSize());
        assertEquals(0, number.getCurrentPosition());

        banner.setCurrentItem(banner.getCurrentItem() + 1);
        // The indicator only hears about the page change through a callback, so the test waits for
        // position 1 instead of asserting right away.
        waitFor(() -> number.getCurrentPosition() == 1);
        assertTrue(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()) instanceof MultipleTypesAdapter.ImageHolder);
        // After moving from the video to the first picture, the photo label reads white and the
        // video label reads #3577FF.
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.tv_banner_photo)).getCurrentTextColor());
        assertEquals(Color.parseColor("#3577FF"), ((TextView) detail.findViewById(R.id.tv_banner_video)).getCurrentTextColor());

        assertEquals(Arrays.asList("认证房源", "随时看房", "精装", "近地铁"), texts(detail.findViewById(R.id.recycler_view_label), R.id.tv_name));
        RecyclerView grid = detail.findViewById(R.id.recycler_view_floor);
        // The floor grid has two spans and five cells, and every cell reads "房源状态：在售".
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, texts(grid, R.id.tv_label).size());
        assertTrue(texts(grid, R.id.tv_label).stream().allMatch("房源状态：在售"::equals));
    }

    /** Leaving the screen pauses the video, before any swipe and after a swipe to the pictures. */
    @Test
    public void leavingPausesTheVideo() {
        // This test builds the activity with Robolectric's default intent rather than the explicit
        // component intent used above.
        ActivityController<NewHouseDetailActivity> screen = Robolectric.buildActivity(NewHouseDetailActivity.class).setup();
        idle();
        Banner banner = screen.get().findViewById(R.id.banner);
        banner.stop();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        StandardGSYVideoPlayer video = ((MultipleTypesAdapter.VideoHolder) pages.findViewHolderForAdapterPosition(banner.getCurrentItem())).player;
        // STATE_PAUSED and the player's state field are both read through ReflectionHelpers, and
        // the two ints are compared.
        int paused = ReflectionHelpers.getStaticField(StandardGSYVideoPlayer.class, "STATE_PAUSED");
        screen.pause();
        // Pausing the activity must leave the video player in the paused state.
        assertEquals(paused, (int) ReflectionHelpers.getField(video, "state"));
        screen.resume();
        // This check runs after moving to a picture page, and it still targets the player held by
        // the first page's holder.
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        waitFor(() -> banner.getIndicator().getIndicatorConfig().getCurrentPosition() == 1);
        screen.pause();
        assertEquals(paused, (int) ReflectionHelpers.getField(video, "state"));
    }
}
