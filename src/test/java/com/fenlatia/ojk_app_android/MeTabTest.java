/*
 * Robolectric test that takes MainActivity's me tab through three states: logged out, logged in as
 * a certified agent, and logged out again from the settings screen. In each state it reads the
 * tab's texts, badges and dots, and clicks its rows to see which screen each one starts.
 * assertOpens checks each row. After every click, assertOpens takes the started intent from the
 * application's shadow, so the next check only sees the intent from its own click. Login, server
 * calls and waiting come from AccountTestBase.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.follow.FollowActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.ApplyActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.MyPostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.msg.CustomerServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;
import com.fenlatia.ojk_app_android.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MeTabTest extends AccountTestBase {

    /** Logged out: "登录/注册", rows hidden, login asked for; logged in: the account, its badges and dots, and each row's screen; logged out again: no dot left. */
    @Test
    public void meTab() {
        ActivityController<MainActivity> controller = openMeTab();
        MainActivity main = controller.get();
        View me = meView(main);
        assertEquals("登录/注册", text(me, R.id.tv_name));
        // While logged out, the certification badge, the VIP line and the house row are all GONE.
        for (int id : new int[]{R.id.tv_cert, R.id.tv_vip, R.id.cl_house}) {
            assertEquals(View.GONE, me.findViewById(id).getVisibility());
        }
        // When logged out, the four account rows all lead to LoginActivity. The message row and
        // the settings row open their own screens whether or not anyone is logged in.
        assertOpens(me, R.id.cl_follow, LoginActivity.class);
        assertOpens(me, R.id.cl_post, LoginActivity.class);
        assertOpens(me, R.id.cl_user_profile, LoginActivity.class);
        assertOpens(me, R.id.cl_apply, LoginActivity.class);
        assertOpens(me, R.id.cl_message, CustomerServiceActivity.class);
        assertOpens(me, R.id.cl_setting, SettingActivity.class);

        // the certified agent logs in (as LoginActivity does) with an agent application unread
        UserModel agent = login("0086", "13800000002");
        // The application body is built with fastjson and carries the agent's token. It is posted
        // straight to the stub server through call, so the server now holds an application that
        // the tab will report as unread.
        JSONObject apply = new JSONObject();
        apply.put("token", agent.getToken());
        apply.put("name", "李明");
        apply.put("mobile", "0086-13800000002");
        apply.put("url", api + "/files/avatar_2.png");
        call("/app/ojk/account/v1.2/applyAgent", apply.toJSONString());
        // Pausing and resuming the main activity reloads the tab, because the login happened
        // outside the screen and nothing else tells the tab about it.
        controller.pause().resume();
        // Both dots depend on answers that arrive asynchronously, so the test waits until the
        // house dot and the general dot are both shown before it asserts anything.
        waitFor(() -> me.findViewById(R.id.iv_red_dot_house).isShown() && me.findViewById(R.id.iv_red_dot).isShown());
        assertEquals("李经纪", text(me, R.id.tv_name));
        assertTrue(me.findViewById(R.id.tv_cert).isShown());
        assertEquals("VIP有效期至2030-12-31", text(me, R.id.tv_vip));
        // This dot is looked up on the main activity, not in the tab's view, because it lives
        // outside the me tab.
        assertTrue(main.findViewById(R.id.iv_dot_2).isShown());
        ImageView avatar = me.findViewById(R.id.iv_photo);
        // The avatar loads in the background. The test waits until the drawable was no longer
        // created from the default user photo resource.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_user_default_photo);

        assertOpens(me, R.id.cl_follow, FollowActivity.class);
        assertOpens(me, R.id.cl_post, MyPostHouseActivity.class);
        assertOpens(me, R.id.cl_user_profile, UserProfileActivity.class);
        assertOpens(me, R.id.cl_apply, ApplyActivity.class);
        assertOpens(me, R.id.cl_house, CustomerHouseActivity.class);

        // 退出登录 in the settings: back on the tab, the previous user's dots are gone
        me.findViewById(R.id.cl_setting).performClick();
        // The settings screen is built from the intent that the row click started, so it gets the
        // same extras the app passed.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // The confirmation dialog's button uses lib_base's R.id.tv_logout, which is a different id
        // from the settings screen's tv_logout.
        ShadowDialog.getLatestDialog().findViewById(com.fenlatia.lib_base.R.id.tv_logout).performClick();
        controller.pause().resume();
        assertEquals("登录/注册", text(me, R.id.tv_name));
        assertFalse(me.findViewById(R.id.iv_red_dot).isShown());
    }

    /**
     * Clicks a row and compares the class name of the next started activity with the expected
     * screen. If the click starts nothing, next is null and the test stops with a
     * NullPointerException. idle() drains the main looper so that work left over from one click
     * does not reach the next check.
     */
    private static void assertOpens(View me, int row, Class<?> screen) {
        me.findViewById(row).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        idle();
    }
}
