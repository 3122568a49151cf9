package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fenlatia.ojk_app_android.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class LaunchTest extends ServerTest {

    /** First run: the launch screen comes up with the privacy dialog and asks the server for its opening image. */
    @Test
    public void firstRunShowsPrivacyDialogAndAsksOpeningImage() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_des)).getText().toString().contains("《隐私政策》"));
        waitFor(() -> StubServer.lastRequest("common/queryOpeningPage") != null);
        assertNotNull(StubServer.lastRequest("common/queryOpeningPage"));
    }
}
