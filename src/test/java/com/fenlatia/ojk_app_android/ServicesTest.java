/*
 * Drives the home menu's services list against the server: a first page of ten groups, a pull up
 * that fails while the server is offline, a second pull up that loads page 2, and a pull down back
 * to page 1. It then checks the call button on two rows. On the first row, dialing happens only
 * after the permission is granted and its result is delivered. On the loan row, the login screen
 * opens until login has saved a user; after that, the same click opens the loan service screen.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.ui.activity.edit.LoanServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.OjkServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;

import org.junit.Test;

import stubserver.StubServer;

public class ServicesTest extends JobSteps {

    /** Home menu 欧居服务: ten groups a page, more on a pull up with the end footer, refresh; a call dials after the permission; loans ask for a login. */
    @Test
    public void servicePagesDialAndLoanEntry() {
        OjkServiceActivity services = open(OjkServiceActivity.class, fromHomeMenu("欧居服务"));
        RecyclerView list = services.findViewById(R.id.recycler_view);
        View refresh = services.findViewById(R.id.refresh_layout);
        // The page arrives on another thread, so the test waits on the adapter count rather than
        // reading it at once.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        ((NestedScrollView) services.findViewById(R.id.scrollView)).scrollTo(0, list.getHeight());
        // a failed pull up leaves the next one on page 2
        StubServer.offline(true);
        // With the server offline this pull up fails. waitForAnswers lets that failed call finish
        // before the server comes back, so the next pull must still ask for page 2.
        pull(refresh, false);
        waitForAnswers();
        StubServer.offline(false);
        pull(refresh, false);
        // Ten rows plus page 2's two gives 12. Row 11 is the last, so only it shows the end footer
        // ll_bottom, and row 10 does not.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        idle();
        assertEquals("2", StubServer.lastRequest("common/v2/queryGroup").getString("pageNo"));
        assertEquals("留学咨询", rowText(list, 11, R.id.tv_title));
        assertTrue(row(list, 11).findViewById(R.id.ll_bottom).isShown());
        assertFalse(row(list, 10).findViewById(R.id.ll_bottom).isShown());

        ((NestedScrollView) services.findViewById(R.id.scrollView)).scrollTo(0, 0);
        // The list is scrolled back to the top first so the pull reaches the refresh; a refresh
        // replaces the list with page 1, so the count drops back to 10.
        pull(refresh, true);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        assertEquals("1", StubServer.lastRequest("common/v2/queryGroup").getString("pageNo"));

        // The click only asks for the call permission with request code 12. Robolectric never
        // answers, so the test grants it in the shadow application and delivers the result itself.
        click(row(list, 0).findViewById(R.id.iv_call));
        assertEquals(12, shadowOf(services).getLastRequestedPermission().requestCode);
        shadowOf(services.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        services.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = next(services);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 0's number as the server serves it, in a tel: URI.
        assertEquals("tel:+390212345601", dial.getDataString());

        assertEquals("贷款服务", rowText(list, 2, R.id.tv_title));
        // The loan row checks for a user; the first click, logged out, goes to LoginActivity.
        click(row(list, 2).findViewById(R.id.iv_call));
        assertEquals(LoginActivity.class.getName(), next(services).getComponent().getClassName());
        login("0039", "3331234567");
        click(row(list, 2).findViewById(R.id.iv_call));
        assertEquals(LoanServiceActivity.class.getName(), next(services).getComponent().getClassName());
    }
}
