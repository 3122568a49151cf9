/*
 * Robolectric tests of UserProfileActivity against the stub server, after logging in as the 0039
 * user. editProfile checks the loaded fields and sets a large album PNG as the avatar. It then
 * edits every field, picks a new area code and commits. Afterwards it reads the account back
 * through getAccount and expects a smaller uploaded avatar. cameraAvatar takes a seven-byte camera
 * shot through the app's output Uri and expects the upload to be exactly that size. largePhoto
 * builds the album file; size downloads a URL and counts its bytes.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.PhotoActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProfileTest extends AccountTestBase {

    /** A large album photo is compressed and uploaded as the avatar; the edited fields are saved and the cached user follows. */
    @Test
    public void editProfile() throws IOException {
        UserModel user = login("0039", "3331234567");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The account loads asynchronously. The test waits for the nickname before it checks the
        // other fields.
        waitFor(() -> "Marco".equals(text(profile, R.id.et_username)));
        assertEquals("Marco Rossi", text(profile, R.id.et_real_name));
        assertEquals("+0039", text(profile, R.id.tv_area_code));
        assertEquals("3331234567", text(profile, R.id.et_phone));
        assertEquals("marco_mi", text(profile, R.id.et_wechat));
        assertEquals("自有房源出售出租", text(profile, R.id.ed_des));

        // the avatar: camera, then storage permission, then the album through the choice dialog
        profile.findViewById(R.id.cl_photo).performClick();
        grant(profile, 0x02);
        grant(profile, 0x05);
        // Idling after both grants lets the choice dialog fragment be added before it is looked up
        // by its tag.
        idle();
        DialogFragment choice = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("PhotoItemSelectedDialog");
        choice.getDialog().findViewById(R.id.tv_photo_album).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
        // PhotoActivity starts ACTION_GET_CONTENT for a result as soon as it is set up. The test
        // answers that request with a file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = largePhoto();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The album screen finishes once it has handled the picked file.
        waitFor(album::isFinishing);

        ((EditText) profile.findViewById(R.id.et_username)).setText("Marco R");
        ((EditText) profile.findViewById(R.id.et_real_name)).setText("Marco Rossi Jr");
        ((EditText) profile.findViewById(R.id.ed_des)).setText("米兰的房东");
        profile.findViewById(R.id.tv_area_code).performClick();
        // The area picker's answer is faked with an "area_code" extra of "0044", which the screen
        // shows as "+0044".
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("area_code", "0044"));
        assertEquals("+0044", text(profile, R.id.tv_area_code));
        ((EditText) profile.findViewById(R.id.et_phone)).setText("3339990000");
        ((EditText) profile.findViewById(R.id.et_wechat)).setText("marco_new");
        profile.findViewById(R.id.tv_commit).performClick();
        waitFor(profile::isFinishing);
        // A successful commit finishes the profile screen with result code 222.
        assertEquals(222, shadowOf(profile).getResultCode());

        // The saved values are read back from the server, not from the screen, using the logged-in
        // user's token.
        JSONObject account = call("/app/ojk/account/v1/getAccount?token=" + user.getToken(), null).getJSONObject("data");
        assertEquals("Marco R", account.getString("nickName"));
        assertEquals("Marco Rossi Jr", account.getString("realName"));
        assertEquals("米兰的房东", account.getString("intro"));
        assertEquals("0044", account.getString("countryCode"));
        long uploaded = size(account.getString("avatarUrl"));
        // The uploaded avatar must be non-empty and smaller than the source PNG. The message
        // carries the measured size.
        assertTrue("compressed: " + uploaded, uploaded > 0 && uploaded < photo.length());
        // The phone number and WeChat id are checked on the user cached by UserManager.
        UserModel cached = UserManager.getInstance().getUser();
        assertEquals("3339990000", cached.getPhoneNo());
        assertEquals("marco_new", cached.getWxNo());
    }

    /** A small photo from the camera goes up as it is. */
    @Test
    public void cameraAvatar() throws IOException {
        UserModel user = login("0039", "3331234567");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitFor(() -> "Marco".equals(text(profile, R.id.et_username)));
        profile.findViewById(R.id.cl_photo).performClick();
        grant(profile, 0x02);
        grant(profile, 0x05);
        idle();
        ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("PhotoItemSelectedDialog"))
                .getDialog().findViewById(R.id.tv_photo_shoot).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult shoot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        // Seven bytes form the shot. The final assertion expects exactly this length, so the
        // camera path must upload the file unchanged.
        byte[] jpeg = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // the camera app writes the shot where the app's FileProvider lets it
        try (OutputStream out = camera.getContentResolver().openOutputStream(shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        // The result data is null because a capture that uses EXTRA_OUTPUT returns the image in
        // that file.
        shadowOf(camera).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        profile.findViewById(R.id.tv_commit).performClick();
        waitFor(profile::isFinishing);
        JSONObject account = call("/app/ojk/account/v1/getAccount?token=" + user.getToken(), null).getJSONObject("data");
        assertEquals(jpeg.length, size(account.getString("avatarUrl")));
    }

    /** A photo of more than 2 MB, as a phone camera takes them. */
    private static File largePhoto() throws IOException {
        // A 1000 by 1000 RGB image of random pixels holds about 3 MB of raw colour and barely
        // compresses as PNG, so the file stays above 2 MB. Seed 1 makes the image the same on
        // every run.
        BufferedImage image = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < 1000; x++) image.setRGB(x, y, random.nextInt());
        }
        // The temp file is removed when the JVM exits.
        File file = File.createTempFile("album", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        assertTrue(file.length() > 2 * 1024 * 1024);
        return file;
    }

    /**
     * Fetches the URL with a new OkHttpClient and returns the body's byte count.
     * Try-with-resources closes the response.
     */
    private static long size(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes().length;
        }
    }
}
