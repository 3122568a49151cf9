/*
 * Checks the settings screen first logged out, where the logout button and the WeChat row are
 * gone, then logged in on one activity whose steps depend on their order. The cache file is
 * written before the screen opens, so its size shows at creation. Clearing must run before the
 * version check is read. Storage is granted before the second version click. The WeChat bind
 * completes only when the screen resumes. Logout comes last, because it finishes the screen and
 * ends the token the server checks. A second test binds WeChat on the server, then ends the saved
 * session so the unbind is refused.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.PrivacyActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingTest extends AccountTestBase {

    /** Pages, cache, version update, WeChat bind and unbind, and logout. */
    @Test
    public void settings() throws IOException {
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.cl_wx).getVisibility());
        loggedOut.finish();

        UserModel user = login("0086", "13800000002");
        // 3 * 1024 = 3072 bytes, which the screen shows as "3.00KB"; the file must exist before
        // setup so the size read then includes it.
        try (FileOutputStream cached = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            cached.write(new byte[3 * 1024]);
        }
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals("3.00KB", text(setting, R.id.tv_cache_size));
        assertEquals("1.4.2", text(setting, R.id.tv_version_code));
        assertEquals("去绑定", text(setting, R.id.tv_weixin));

        setting.findViewById(R.id.cl_agreement).performClick();
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        // Idling after each click lets the main looper run what the click put off before the next
        // one.
        idle();
        setting.findViewById(R.id.cl_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        idle();

        setting.findViewById(R.id.cl_clear).performClick();
        assertEquals(setting.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        // The label reaches 0KB only after the toast, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> "0KB".equals(text(setting, R.id.tv_cache_size)));

        // a newer version: asks for storage, then downloads it and hands it to the installer
        waitFor(() -> text(setting, R.id.tv_is_latest_version).startsWith("发现新版本V1.5.0"));
        // A newer version on the server turns this label red.
        assertEquals(Color.parseColor("#FFFF2121"), ((TextView) setting.findViewById(R.id.tv_is_latest_version)).getCurrentTextColor());
        // The first click only asks for storage with request code 12; once it is granted, the
        // second click shows the update dialog.
        setting.findViewById(R.id.cl_version).performClick();
        grant(setting, 12);
        idle();
        setting.findViewById(R.id.cl_version).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("当前最新版本为1.5.0", ((TextView) update.findViewById(com.fenlatia.lib_base.R.id.tv_title)).getText().toString());
        // In the base library's dialog, the confirm button carries the id tv_logout.
        update.findViewById(com.fenlatia.lib_base.R.id.tv_logout).performClick();
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI under the app's FileProvider authority.
        assertEquals("com.fenlatia.ojk_app_android.provider", install.getData().getAuthority());

        // bind WeChat with the code WeChat answers, then unbind
        installWechat();
        setting.findViewById(R.id.cl_wx).performClick();
        assertEquals("com.tencent.mm", shadowOf(setting).getNextStartedActivity().getComponent().getPackageName());
        answerFromWechat("wx-settings");
        // The screen picks up the WeChat answer when it resumes, so pause and resume are needed
        // before the label can read 解绑.
        controller.pause().resume();
        waitFor(() -> "解绑".equals(text(setting, R.id.tv_weixin)));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind is checked on the server through the test's own client, not only on the screen.
        assertEquals(1, call("/app/ojk/account/v1/getAccount?token=" + user.getToken(), null).getJSONObject("data").getIntValue("isBindWx"));
        setting.findViewById(R.id.cl_wx).performClick();
        waitFor(() -> "去绑定".equals(text(setting, R.id.tv_weixin)));
        assertEquals(0, call("/app/ojk/account/v1/getAccount?token=" + user.getToken(), null).getJSONObject("data").getIntValue("isBindWx"));
        idle();

        // logout: the server ends the session and the cached user goes
        setting.findViewById(R.id.tv_logout).performClick();
        // Confirming logout finishes the screen and clears the saved user right away. The server
        // call ends later, so the test waits until the old token gets code 105.
        ShadowDialog.getLatestDialog().findViewById(com.fenlatia.lib_base.R.id.tv_logout).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        waitFor(() -> call("/app/ojk/account/v1/getAccount?token=" + user.getToken(), null).getIntValue("code") == 105);
    }

    /** Unbinding WeChat once the session has ended elsewhere: the server's refusal shows, WeChat stays bound. */
    @Test
    public void refusedUnbindKeepsWechat() {
        // The bind is made directly on the server with the first login's token.
        JSONObject bind = new JSONObject();
        bind.put("token", login("0086", "13800000002").getToken());
        bind.put("code", "wx-kept");
        call("/app/ojk/account/v1.2/bindWx", bind.toJSONString());
        // The second login replaces the saved user, and this call then ends that user's token. The
        // screen therefore opens with WeChat bound and a session the server refuses.
        call("/app/ojk/gate/v1/logout?token=" + login("0086", "13800000002").getToken(), null);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("解绑", text(setting, R.id.tv_weixin));
        setting.findViewById(R.id.cl_wx).performClick();
        waitForAnswers();
        // The server's refusal shows as a toast, and the label stays 解绑.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("解绑", text(setting, R.id.tv_weixin));
    }
}
