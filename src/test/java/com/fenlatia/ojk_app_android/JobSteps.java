package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The steps a user takes on the screens of the service jobs (hosting, house hunting, services, loans, agent, requests). */
public abstract class JobSteps extends ServerTest {

    /** Nobody logged in: SpUtils keeps the user in the preferences of the first app of the JVM, which outlive a test. */
    /** The city the launch would have saved. */
    protected static void saveCity(String name, String id, int type) {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "city_name", name);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "city_id", id);
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "city_type", type);
    }

    /** Opens the main screen and taps the home menu entry with this name; returns the intent it starts. */
    protected static Intent fromHomeMenu(String menu) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home's menu is there once the city is placed (localCity)
        waitFor(() -> main.findViewById(R.id.recycler_view) != null && withText(main.findViewById(R.id.recycler_view), menu) != null);
        click(withText(main.findViewById(R.id.recycler_view), menu));
        return next(main);
    }

    /** Opens the main screen, or its me tab, and taps the view with this id there; returns the intent it starts. */
    protected static Intent fromMain(boolean meTab, int id) {
        MainActivity main = meTab ? openMeTab().get() : Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        click(main, id);
        return next(main);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity (or the app) started. */
    protected static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The next screen started for a result. */
    protected static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", started);
        return started;
    }

    /** The child screen closed: its result goes back to the caller. */
    protected static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A tap: it reaches the view, or the nearest one around it that takes taps. */
    protected static void click(View view) {
        assertTrue(view.isShown());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The list's row at this position (laid out). */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is exactly this, or null. */
    protected static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest toast shown with a layout of its own. */
    protected static String lastToastLayout() {
        return texts(ShadowToast.getLatestToast().getView());
    }

    protected static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) out.append(out.length() > 0 ? " " : "").append(t);
            }
        }
        return out.toString();
    }
}
