/*
 * Robolectric tests of the agent application form against StubServer, through the JobSteps
 * helpers: they log in, open the form, type, tap image tiles, then read back what the server
 * stored. Camera shots are made by writing a noise image to the file the camera intent names and
 * returning RESULT_OK. Album picks come from images inserted into the media store. Upload progress
 * is read from the form's RvImageAdapter data, counting tiles whose url starts with the server's
 * base address.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvImageAdapter;
import com.fenlatia.ojk_app_android.ui.activity.mine.ApplyActivity;
import com.fenlatia.ojk_app_android.ui.activity.photo.CameraActivity;
import com.fenlatia.ojk_app_android.ui.model.ImageUrlBean;
import com.huantansheng.easyphotos.ui.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

public class AgentApplyTest extends JobSteps {

    /**
     * Denied and then granted in the first test, to check that the camera tile asks for permission
     * before anything opens.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** FileProvider keeps the folders of the first app it served for good; each test's app has folders of its own. */
    /** Me tab 申请入驻: prefilled from the user; a camera shot and two album images (the large one compressed) uploaded, one removed; applyAgent certifies. */
    @Test
    public void applicationWithCertificateImagesIsCertified() throws IOException {
        // The token is kept for the direct server query at the end.
        String token = login("0039", "3331234567").getToken();
        ApplyActivity form = open(ApplyActivity.class, fromMain(true, R.id.cl_apply));
        // The name is filled in after the form opens, so the test waits for it.
        waitFor(() -> text(form, R.id.ed_name).equals("Marco Rossi"));
        assertEquals("+0039 3331234567", text(form, R.id.tv_code) + " " + text(form, R.id.ed_phone));
        type(form, R.id.ed_city, "米兰");
        type(form, R.id.ed_work, "置业顾问");
        type(form, R.id.ed_gs, "米兰房产");

        RecyclerView images = form.findViewById(R.id.rv_img);
        // With permissions denied, tapping the add tile only requests them, and CAMERA comes
        // first.
        shadowOf(form.getApplication()).denyPermissions(CAMERA_AND_STORAGE);
        click(row(images, 0));
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(form.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        shoot(form, row(images, 0), 400);
        waitFor(() -> uploaded(form) == 1);

        // 1100×1100 random pixels as PNG make a file of at least 3 MB, large enough that the
        // upload has to shrink it; the 300 px JPEG is small.
        File large = devicePhoto("large.png", 1100);
        assertTrue(large.length() >= 3 * 1024 * 1024);
        File small = devicePhoto("small.jpg", 300);
        click(row(images, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album));
        AlbumActivity album = open(AlbumActivity.class, next(form));
        RecyclerView grid = album.findViewById(R.id.easy_photos_grid);
        click(row(grid, 0));
        click(row(grid, 1));
        // Two picks show 完成(2/2), meaning the album allows two here.
        assertEquals("完成(2/2)", text(album, R.id.easy_photos_done));
        click(album, R.id.easy_photos_done);
        waitFor(() -> uploaded(form) == 3);
        assertEquals(3, images.getAdapter().getItemCount());
        // Tiles 1 and 2 hold the album images; each file fetched back from the server must be
        // under 3 MB, so the large one was compressed before upload.
        for (int i = 1; i <= 2; i++) {
            String url = data(form).get(i).url;
            assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length < 3 * 1024 * 1024);
        }

        // The shot's url is saved before its tile is removed, to check later that the server
        // record no longer holds it.
        String shot = data(form).get(0).url;
        click(row(images, 0).findViewById(R.id.iv_x));
        // Removing a tile keeps the count at 3: the two remaining images move up and tile 2
        // becomes an empty tile.
        assertEquals(3, images.getAdapter().getItemCount());
        assertTrue(TextUtils.isEmpty(data(form).get(2).url));
        click(form, R.id.tv_submit);
        waitFor(form::isFinishing);
        assertEquals("提交成功", lastToastLayout());

        JSONObject kept = call("/app/ojk/account/v1.2/getApplyAgentLog?token=" + token, null).getJSONObject("data");
        assertEquals(1, kept.getIntValue("isAuth"));
        // The server keeps the urls joined by ';' in tile order, and keeps the phone as code and
        // number in separate fields.
        assertEquals(data(form).get(0).url + ";" + data(form).get(1).url, kept.getString("url"));
        assertFalse(kept.getString("url").contains(shot));
        assertEquals("0039 3331234567 米兰 置业顾问 米兰房产", kept.getString("phoneCode") + " " + kept.getString("mobile")
                + " " + kept.getString("address") + " " + kept.getString("profession") + " " + kept.getString("corpName"));
    }

    /** The earlier application: sent back to edit with a remark shown once, certified (locked, remark once), pending (locked). */
    @Test
    public void earlierApplicationShowsItsState() {
        String token = login("0086", "13800000002").getToken();
        // Applications are posted straight to the server to set up each state before the form
        // opens; this first one has no url.
        JSONObject noPhoto = new JSONObject();
        noPhoto.put("token", token);
        noPhoto.put("name", "李明");
        noPhoto.put("mobile", "0086-13800000002");
        noPhoto.put("address", "米兰");
        call("/app/ojk/account/v1.2/applyAgent", noPhoto.toJSONString());
        ApplyActivity editable = openForm();
        // An application with no photo comes back for editing with this remark. Confirming it
        // sends readAgent, and reopening the form shows no remark, so it appears only once.
        assertEquals("请上传名片或工作证照片后重新提交", remark());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitFor(() -> StubServer.lastRequest("account/v1.2/readAgent") != null);
        assertEquals("米兰 +0086 提交", text(editable, R.id.ed_city) + " " + text(editable, R.id.tv_code) + " " + text(editable, R.id.tv_submit));
        assertTrue(editable.findViewById(R.id.tv_submit).isEnabled() && editable.findViewById(R.id.ed_name).isEnabled());
        openForm();
        assertEquals(null, remark());

        // The same user's application with an image url comes back certified.
        noPhoto.put("url", api + "/files/avatar_2.png");
        call("/app/ojk/account/v1.2/applyAgent", noPhoto.toJSONString());
        ApplyActivity certified = openForm();
        assertEquals("恭喜，您已通过经纪人认证", remark());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals("已认证", text(certified, R.id.tv_submit));
        // Certified locks the submit button and the fields, and its single image tile shows no
        // remove button.
        assertFalse(certified.findViewById(R.id.tv_submit).isEnabled() || certified.findViewById(R.id.ed_city).isEnabled());
        RecyclerView images = certified.findViewById(R.id.rv_img);
        assertEquals(1, images.getAdapter().getItemCount());
        assertFalse(row(images, 0).findViewById(R.id.iv_x).isShown());

        // holdReviews leaves the next application unreviewed, which gives the pending state; it is
        // switched off at the end so later tests are not affected.
        StubServer.holdReviews(true);
        JSONObject waiting = new JSONObject();
        waiting.put("token", login("0086", "10000000001").getToken());
        waiting.put("name", "欧居");
        waiting.put("mobile", "0086-10000000001");
        waiting.put("url", api + "/files/avatar_1.png");
        call("/app/ojk/account/v1.2/applyAgent", waiting.toJSONString());
        ApplyActivity pending = openForm();
        assertEquals("认证中", text(pending, R.id.tv_submit));
        assertFalse(pending.findViewById(R.id.tv_submit).isEnabled() || pending.findViewById(R.id.ed_phone).isEnabled());
        assertEquals(null, remark());
        StubServer.holdReviews(false);
    }

    /** An upload the server refuses leaves a tile that a tap sends again. */
    @Test
    public void failedUploadIsRetriedByATap() throws IOException {
        UserModel user = login("0039", "3331234567");
        String token = user.getToken();
        // A bad token makes the server refuse the upload; the real token is saved back later for
        // the retry.
        user.setToken("expired");
        UserManager.getInstance().saveUser(user);
        ApplyActivity form = openForm();
        shadowOf(form.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        RecyclerView images = form.findViewById(R.id.rv_img);
        shoot(form, row(images, 0), 200);
        // The failed tile is marked type 1, and the list still holds 2 tiles.
        waitFor(() -> data(form).get(0).type == 1);
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals(2, images.getAdapter().getItemCount());

        user.setToken(token);
        UserManager.getInstance().saveUser(user);
        // Tapping the failed tile at position 0 sends it again; on success its type returns to 0.
        click(row(images, 0));
        waitFor(() -> uploaded(form) == 1);
        assertEquals(0, data(form).get(0).type);
    }

    private static ApplyActivity openForm() {
        ApplyActivity form = Robolectric.buildActivity(ApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class)).setup().get();
        waitForAnswers();
        return form;
    }

    /** The text of the remark dialog on screen, or null. */
    private static String remark() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is showing and has a tv_info view, so other dialogs do not
        // count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_info) != null
                ? ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString() : null;
    }

    /** The add tile asks what to use; 拍摄 opens the camera, which returns a shot of this size. */
    private static void shoot(Activity form, android.view.View addTile, int size) throws IOException {
        click(addTile);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_shoot));
        CameraActivity camera = open(CameraActivity.class, next(form));
        ShadowActivity.IntentForResult capture = nextForResult(camera);
        // The shot's file name is taken from the EXTRA_OUTPUT uri that the camera intent carries.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the shot to the file the app shared (in its pictures folder)
        File shot = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        writeNoise(shot, size);
        // Returning RESULT_OK with the same intent and then idling lets the form pick up the shot
        // and start its upload.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** A photo saved on the device: the media store lists it and gives its file, which is then written. */
    private static File devicePhoto(String name, int size) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The media store chooses the file path; the DATA column of the inserted row gives it, and
        // the folder is created before writing.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        writeNoise(file, size);
        return file;
    }

    /** A square picture of random colours (it hardly compresses), as PNG or JPEG by its name. */
    private static void writeNoise(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Seeding with the size gives the same pixels for a given size on every run;
        // nextInt(0x1000000) spans every 24-bit RGB value.
        Random random = new Random(size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, random.nextInt(0x1000000));
        }
        ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "jpg", file);
    }

    private static List<ImageUrlBean> data(ApplyActivity form) {
        return ((RvImageAdapter) ((RecyclerView) form.findViewById(R.id.rv_img)).getAdapter()).getData();
    }

    /** Tiles holding an image the server keeps. */
    private static long uploaded(ApplyActivity form) {
        // Tiles with no url, or with a url not under the server's base address, are not counted.
        return data(form).stream().filter(b -> b.url != null && b.url.startsWith(api)).count();
    }
}
