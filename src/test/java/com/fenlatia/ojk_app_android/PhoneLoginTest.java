/*
 * Robolectric test that takes LoginActivity from a fresh start to a saved login against the stub
 * server. In order, it picks the area code through CountryAndAreaActivity, checks that the phone
 * field is required, asks for an SMS code, and checks when the login button becomes enabled. It
 * then checks the agreement toast and a refused wrong code. Finally it enters the code the stub
 * server recorded and expects UserManager to hold the returned user.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class PhoneLoginTest extends AccountTestBase {

    /** Area code from the picker's popular header, SMS code, agreement, a wrong code refused, then login saves the user. */
    @Test
    public void phoneLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(login);

        login.findViewById(R.id.tv_area_code).performClick();
        // The picker is started for a result. The recorded intent is later handed to receiveResult
        // so that LoginActivity gets the picker's result code and data.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(CountryAndAreaActivity.class.getName(), pick.intent.getComponent().getClassName());
        CountryAndAreaActivity country = Robolectric.buildActivity(CountryAndAreaActivity.class, pick.intent).setup().get();
        // The country list loads asynchronously, so the test waits for the "意大利" row before
        // clicking it.
        waitFor(() -> find(country.getWindow().getDecorView(), "意大利") != null);
        clickRow(find(country.getWindow().getDecorView(), "意大利"));
        assertTrue(country.isFinishing());
        shadow.receiveResult(pick.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        // Picking Italy sets the area code to "+0039", which is the country code shown with a plus
        // sign.
        assertEquals("+0039", text(login, R.id.tv_area_code));

        login.findViewById(R.id.tv_get_code).performClick();
        // With no phone number, asking for a code only shows this toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        idle();

        View loginButton = login.findViewById(R.id.tv_login);
        ((EditText) login.findViewById(R.id.et_phone)).setText("3331234567");
        // A phone number alone leaves login disabled; the button is enabled once a code is also
        // typed.
        assertFalse(loginButton.isEnabled());
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the get-code button is disabled.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());

        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        assertEquals("请勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        idle();
        // Clicking the view with id login before the next press gets past the agreement toast, so
        // the following attempt reaches the server.
        login.findViewById(R.id.login).performClick();
        idle();
        loginButton.performClick();
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves UserManager logged out.
        assertFalse(UserManager.getInstance().isLogin());

        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.lastCode("3331234567"));
        idle();
        loginButton.performClick();
        // A successful login finishes the activity. The saved user then carries the nickname,
        // country code 0039 and a non-empty token.
        waitFor(login::isFinishing);
        UserModel user = UserManager.getInstance().getUser();
        assertEquals("Marco", user.getNickName());
        assertEquals("0039", user.getCountryCode());
        assertFalse(user.getToken().isEmpty());
    }
}
