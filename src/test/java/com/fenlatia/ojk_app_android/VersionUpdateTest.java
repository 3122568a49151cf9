/*
 * Tests the update offer. Opening the main screen sends the app's version to the server, shows the
 * offer dialog when a newer one exists, and records the time of the offer in version_date.
 * Accepting asks for storage, downloads the APK with a progress bar and starts the installer. A
 * second test calls UpdateChecker.toUpdata directly against a local HttpServer that sends no
 * length and checks the whole file arrives. A third test sets version_date and the installed
 * version name to check when the offer comes back. The helpers below wait for the version request
 * and find the offer dialog among those shown.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.imp.UpdateLoadCallback;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.setting.SettingActivity;
import com.fenlatia.ojk_app_android.utils.UpdateChecker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

public class VersionUpdateTest extends ServerTest {

    /**
     * The order matters: assertArrayEquals checks the request asks for these two in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts with the GPS provider enabled in the shadow location manager.
     */
    @Before
    public void gpsOn() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * A newer version on the server: the dialog offers it; OK asks for storage, downloads the APK from
     * the server with progress and asks to install it through the FileProvider.
     */
    @Test
    public void okDownloadsApkWithProgressAndAsksToInstallIt() {
        MainActivity main = MainScreenTest.startMain();
        waitFor(() -> versionDialog() != null);
        assertEquals("1.4.2", StubServer.lastRequest("common/v1/getAppVersion").getString("currentVersion"));
        Dialog offer = versionDialog();
        assertEquals("发现新版本V1.5.0", ((TextView) offer.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tv_cancel).getVisibility());
        // version_date is text in "yyyy-MM-dd HH:mm", so string order is time order; a value after
        // an hour ago means it was just written.
        assertTrue(SpUtils.getString(app, "version_date").compareTo(hoursAgo(1)) > 0);

        offer.findViewById(R.id.tv_sure).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Dropping earlier started activities makes the next one peeked the installer's.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Each 0 is PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(12, STORAGE, new int[]{0, 0});
        Dialog download = ShadowDialog.getLatestDialog();
        SeekBar bar = download.findViewById(R.id.seekbar_dl);
        TextView percent = download.findViewById(R.id.tv_d_percent);
        // The installer starting means the download has ended, so the bar and label can be checked
        // after it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        File apk = new File(main.getExternalFilesDir(""), "ojk-1.5.0.apk");
        // The bar's maximum is the file's length, and at the end progress equals it, shown as
        // 100%.
        assertEquals(apk.length(), bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals("下载中:100%", percent.getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // external_files is the provider's path for getExternalFilesDir, where the APK was saved.
        assertEquals("content://com.fenlatia.ojk_app_android.provider/external_files/ojk-1.5.0.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length() > 0);
    }

    /** A server that sends the APK without its length: the download ends with the whole file. */
    @Test
    public void downloadWithoutLengthEnds() throws IOException {
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(new byte[50_000]);
            }
        });
        chunked.start();
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // A one-element array lets the callback hand the file back to the test.
            File[] apk = new File[1];
            UpdateChecker.toUpdata(setting, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/ojk-1.6.0.apk", new UpdateLoadCallback() {
                @Override
                public void continueStep() {
                }

                @Override
                public void continueUpdate(File file) {
                    apk[0] = file;
                }
            });
            // continueUpdate gives the file once the download ends, and 50_000 bytes shows none
            // were lost without a length.
            waitFor(() -> apk[0] != null);
            assertEquals(50_000, apk[0].length());
        } finally {
            // stop(0) stops at once without waiting for exchanges to finish.
            chunked.stop(0);
        }
    }

    /** The offer comes again only 24 hours after the last one, unless the server says the update is a must. */
    @Test
    public void offeredAgainAfterTwentyFourHoursOrWhenMust() {
        // Twenty-three hours is inside the 24-hour gap, so there is no offer and version_date
        // stays as it was.
        String lastOffer = hoursAgo(23);
        SpUtils.putString(app, "version_date", lastOffer);
        MainScreenTest.startMain();
        settle();
        assertNull(versionDialog());
        assertEquals(lastOffer, SpUtils.getString(app, "version_date"));

        // Twenty-four hours ago is due again, so the offer shows and version_date is renewed.
        SpUtils.putString(app, "version_date", hoursAgo(24));
        MainScreenTest.startMain();
        settle();
        assertNotNull(versionDialog());
        assertTrue(SpUtils.getString(app, "version_date").compareTo(hoursAgo(1)) > 0);

        // Resetting drops the earlier dialogs so versionDialog can only find the next one.
        ShadowDialog.reset();
        // Installed as 1.2.0, the offer comes although version_date was just renewed, and without
        // cancel or its divider, so it cannot be refused.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        MainScreenTest.startMain();
        settle();
        Dialog must = versionDialog();
        assertEquals(View.GONE, must.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, must.findViewById(R.id.v_line).getVisibility());
    }

    /** Waits until no call is on its way and every answer has been handled. */
    private static void settle() {
        // Waiting for the version request first matters: the dispatcher may be idle before the
        // screen has sent it, and waitForAnswers alone would return too early.
        waitFor(() -> StubServer.lastRequest("common/v1/getAppVersion") != null);
        waitForAnswers();
    }

    private static Dialog versionDialog() {
        // Shown dialogs stay in this list, so a dialog counts only if it is still showing and its
        // tv_info starts with 发现新版本.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView info = d.findViewById(R.id.tv_info);
            if (d.isShowing() && info != null && info.getText().toString().startsWith("发现新版本")) return d;
        }
        return null;
    }

    private static String hoursAgo(int hours) {
        // The same minute format as version_date, so the two compare as text; the long literal
        // keeps the hour product in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }
}
