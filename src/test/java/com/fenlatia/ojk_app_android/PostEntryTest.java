/*
 * Robolectric test of the post button on the main screen. When logged out, the button starts
 * LoginActivity. After login, it sends verifyPublish and queryPublishRealtyTypeList with the
 * user's token and shows an IcomBottomDialog listing four types. Picking the second type starts
 * PostHouseActivity with type 2 and the title 租房. The dialog helper finds the dialog among the
 * main activity's fragments.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.dialog.IcomBottomDialog;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.PostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class PostEntryTest extends ServerTest {

    /**
     * The post button: logged out it opens login; logged in it checks the right to publish, shows the
     * types this account may post, and a pick opens the posting form for that type.
     */
    @Test
    public void postButtonOpensLoginThenTypeDialogThenPostForm() {
        MainActivity main = MainScreenTest.startMain();
        main.findViewById(R.id.ll_post).performClick();
        // Because nobody is logged in, the click only starts LoginActivity and no request is made.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String token = login("0039", "3331234567").getToken();
        idle();
        main.findViewById(R.id.ll_post).performClick();
        // The dialog fragment is added before its view exists, so the test waits for both the
        // fragment and its view.
        waitFor(() -> dialog(main) != null && dialog(main).getView() != null);
        assertEquals(token, StubServer.lastRequest("realty/v2/verifyPublish").getString("token"));
        assertEquals(token, StubServer.lastRequest("realty/v2/queryPublishRealtyTypeList").getString("token"));
        RecyclerView types = dialog(main).getView().findViewById(R.id.rv_list);
        // Laid-out children are counted, not adapter items, so the loop below can read each row's
        // name from the screen.
        waitFor(() -> types.getChildCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            names.add(((TextView) types.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("二手房", "租房", "商铺出售", "商铺出租"), names);

        types.getChildAt(1).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostHouseActivity.class.getName(), post.getComponent().getClassName());
        // Position 1 maps to type 2, so the extra is not the list index. A -1 result would mean
        // the extra is missing.
        assertEquals(2, post.getIntExtra("type", -1));
        assertEquals("租房", post.getStringExtra("title"));
    }

    /**
     * Returns the first IcomBottomDialog attached to the main activity's fragment manager, or null
     * when none is attached yet.
     */
    private static IcomBottomDialog dialog(MainActivity main) {
        return (IcomBottomDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IcomBottomDialog).findFirst().orElse(null);
    }
}
