package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the listing screens: open home, read and tap rows, pull lists, use popups. */
public abstract class ListingScreens extends ServerTest {

    /** The main screen, not logged in, once it has placed itself (localCity) and home has its menu and type tabs. */
    protected static MainActivity openHome() {
        UserManager.getInstance().clearUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            ViewPager pager = main.findViewById(R.id.view_pager);
            RecyclerView menu = main.findViewById(R.id.recycler_view);
            return pager != null && pager.getAdapter() != null && menu.getAdapter().getItemCount() > 0;
        });
        return main;
    }

    /** The activity the last tap started, checked by class and then run. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, startedIntent(from, cls)).setup().get();
    }

    /** The intent of the activity the last tap started, checked by class. */
    protected static Intent startedIntent(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row pos of a list, or the view childId in it (0: the row). */
    protected static void tap(RecyclerView list, int pos, int childId) {
        idle();
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        idle();
    }

    /** The texts of the shown text views under root with this id (0: any), in order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && (id == 0 || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The view of the popup shown last (filters, sort). */
    protected static View popup() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the option with this text in the popup (scrolling its list to it): its list row, or the view itself. */
    protected static void choose(String option) {
        waitForAnswers(); // the options the popup lists may still be on their way
        View popup = popup();
        RecyclerView list = popup.findViewById(R.id.rv_list);
        while (find(popup, option) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            idle();
        }
        tap(find(popup, option));
    }

    /** Taps the view, or the list row it sits in. */
    protected static void tap(View view) {
        View hit = view;
        while (hit.getParent() instanceof View && !(hit.getParent() instanceof RecyclerView)) {
            hit = (View) hit.getParent();
        }
        (hit.getParent() instanceof RecyclerView ? hit : view).performClick();
        idle();
    }

    /** A finger drag over the view from its middle: dy > 0 pulls down (refresh), dy < 0 up (load more). */
    protected static void drag(View v, int dy) {
        idle();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Posts a listing through the server as the logged-in user: type, city 5 (米兰), area, title. */
    protected static void post(String token, int type, String area, String title) {
        JSONObject body = new JSONObject();
        body.put("realtyType", type);
        body.put("realtyTitle", title);
        body.put("cityId", "5");
        body.put("cityName", "米兰");
        body.put("areaName", area);
        assertEquals(0, call("/app/ojk/realty/v2/addRealtyInfo?token=" + token, body.toJSONString()).getIntValue("code"));
    }
}
