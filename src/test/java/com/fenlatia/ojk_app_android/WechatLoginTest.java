/*
 * Exercises WeChat sign-in from LoginActivity: first with WeChat absent, then installed, feeding
 * back an authorization code as WeChat would. The login screen acts on that code when it is paused
 * and resumed. A new WeChat account has no phone, so the flow goes through BindPhoneActivity,
 * started for result with request code 333. The test hands that result back itself, because
 * Robolectric does not chain activities. The second test first binds a code to an existing account
 * with bindWx, so the same code logs straight in.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.BindPhoneActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class WechatLoginTest extends AccountTestBase {

    /** WeChat not installed, then installed: its answer reaches WXEntryActivity; no phone bound, so BindPhoneActivity binds one and logs in. */
    @Test
    public void wechatLoginBindsPhone() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.iv_wechat).performClick();
        // With WeChat absent the click only toasts; the same button is clicked again once
        // installWechat has run.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        idle();

        installWechat();
        login.findViewById(R.id.iv_wechat).performClick();
        Intent toWechat = shadowOf(login).getNextStartedActivity();
        // The outgoing intent must target the WeChat package, and a SendAuth.Req rebuilt from its
        // extras must ask for the snsapi_userinfo scope.
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWechat.getExtras()).scope);

        answerFromWechat("wx-code-1");
        // The test relies on the pause and resume to make the login screen pick up the code that
        // answerFromWechat left. The bind screen is polled for because it only starts after the
        // code has been exchanged with the server.
        controller.pause().resume();
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // 333 is the request code the login screen must use; the same request intent is later
        // passed back through receiveResult.
        assertEquals(333, bind.requestCode);

        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        bindPhone.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(bindPhone.getString(R.string.bind_phone_and_login),
                ((TextView) ask.findViewById(com.fenlatia.lib_base.R.id.tv_lib_message_message)).getText().toString());
        // Confirming the dialog raised by back must keep BindPhoneActivity open, so the phone
        // still has to be bound.
        ask.findViewById(com.fenlatia.lib_base.R.id.tv_lib_message_confirm).performClick();
        idle();
        assertFalse(bindPhone.isFinishing());

        ((EditText) bindPhone.findViewById(R.id.et_phone)).setText("3907654321");
        bindPhone.findViewById(R.id.tv_get_code).performClick();
        // The verification code is read from StubServer for this number once the get-code request
        // has reached it, so no code is hard-coded.
        waitFor(() -> StubServer.lastCode("3907654321") != null);
        ((EditText) bindPhone.findViewById(R.id.et_code)).setText(StubServer.lastCode("3907654321"));
        idle();
        bindPhone.findViewById(R.id.login).performClick();
        idle();
        // tv_login is clicked after login, and the activity finishing is what marks the bind as
        // complete.
        bindPhone.findViewById(R.id.tv_login).performClick();
        waitFor(bindPhone::isFinishing);
        // The bind screen's own result code is forwarded to the login screen, which must then
        // finish with the bound phone stored and isBindWx equal to 1.
        shadowOf(login).receiveResult(bind.intent, shadowOf(bindPhone).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals("3907654321", UserManager.getInstance().getUser().getPhoneNo());
        assertEquals(1, UserManager.getInstance().getIsBindWx());
    }

    /** A WeChat account that has a phone logs straight in. */
    @Test
    public void wechatWithPhoneLogsIn() {
        UserModel agent = login("0086", "13800000002");
        JSONObject bind = new JSONObject();
        bind.put("token", agent.getToken());
        bind.put("code", "wx-agent");
        // Binds the code wx-agent to the agent's account through the API; clearUser then drops the
        // session so the WeChat flow starts logged out.
        call("/app/ojk/account/v1.2/bindWx", bind.toJSONString());
        UserManager.getInstance().clearUser();

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        installWechat();
        controller.get().findViewById(R.id.iv_wechat).performClick();
        answerFromWechat("wx-agent");
        controller.pause().resume();
        // No BindPhoneActivity is expected here: the login screen finishing by itself shows the
        // code mapped straight to an account that has a phone.
        waitFor(controller.get()::isFinishing);
        assertEquals("李经纪", UserManager.getInstance().getUser().getNickName());
        // The userInfo SharedPreferences, opened in mode 0 (MODE_PRIVATE), must stay empty after
        // this login.
        assertTrue(controller.get().getSharedPreferences("userInfo", 0).getAll().isEmpty());
    }
}
