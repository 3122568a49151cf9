/*
 * Covers PostHouseActivity, the listing form, for listing types 0 to 4. The tests check which
 * required field it names first, how pictures and videos are picked, compressed, uploaded and
 * played, how leaving is confirmed, and what reaches the addRealtyInfo request. Tests drive the
 * form with helpers such as openForm, pickCity, type, submit and pickSpec, then inspect the last
 * request body StubServer recorded for an endpoint. Media files are real files in the app cache,
 * each offered with addMedia (true for a video) before the album is picked.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ListingTest;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import stubserver.StubServer;

public class PostHouseTest extends ListingTest {

    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A landlord publishes a resale flat, filling each part of the form the way its screens offer it. */
    @Test
    public void publishResaleFlat() throws Exception {
        // The landlord's phone 3331234567 comes prefilled. Picking the 英国 country code later turns
        // adminPhoneNo into 0044-3331234567, the code and the number joined by a hyphen.
        String token = login("0039", "3331234567").getToken();
        PostHouseActivity a = openForm(1, "二手房");
        assertEquals("发布二手房", text(a, R.id.tv_title));

        // pickCity index 1 must give the area shown as 米兰 - 新门区.
        pickCity(a, 1);
        assertEquals("米兰 - 新门区", text(a, R.id.tv_area));
        type(a, R.id.ed_title, "纳维利河畔两居室");
        type(a, R.id.ed_price, "350000");
        type(a, R.id.ed_dj_price, "3500");
        type(a, R.id.ed_wuye, "80");
        type(a, R.id.ed_mj, "100");
        click(a.findViewById(R.id.tv_code));
        CountryAndAreaActivity country = next(a, CountryAndAreaActivity.class);
        // The country list loads asynchronously, so the test waits until 英国 is shown before
        // clicking it.
        waitFor(() -> shows(country.getWindow().getDecorView(), "英国"));
        clickText(country.getWindow().getDecorView(), "英国");
        giveBack(a, country);
        assertEquals("+0044", text(a, R.id.tv_code));
        type(a, R.id.ed_wx, "marco_new");
        // Item 1 of the room row is sent as roomNum 2, and pickSpec with row 0 and choice 2 is
        // sent as the spec value 精装.
        clickItem(a.findViewById(R.id.rv_house), 1);
        clickItem(a.findViewById(R.id.rv_type), 0);
        pickSpec(a, 0, 2);

        // a picture from the camera, a large one from the album: uploaded one by one, the large one compressed
        shootImage(a);
        // 3200 × 1024 = 3,276,800 bytes is above the 3 × 1024 × 1024 = 3,145,728 bytes the
        // downloaded copy must stay under, so passing shows the album picture was compressed
        // before upload.
        addMedia(picture("big.png", 3200 * 1024), false);
        RecyclerView images = a.findViewById(R.id.rv_img);
        // Position 1 is the slot after the camera picture. With both pictures in, the adapter
        // holds three items, while the request later carries two image URLs.
        clickItem(images, 1);
        clickText(dialog(), "从相册选择");
        pickFromAlbum(a);
        waitFor(() -> images.getAdapter().getItemCount() == 3);

        // a 9 MB video from the album: compressed, uploaded, then played
        File video = new File(app().getCacheDir(), "walk.mp4");
        // 9 × 1024 × 1024 = 9,437,184 zero bytes is below the 35 MiB refusal limit tested further
        // down, so this video goes through compression and upload.
        Files.write(video.toPath(), new byte[9 * 1024 * 1024]);
        addMedia(video, true);
        click(a.findViewById(R.id.iv_video));
        clickText(dialog(), "从相册选择");
        pickFromAlbum(a);
        // The video's remove icon becoming visible is the sign that the upload has answered.
        waitFor(() -> a.findViewById(R.id.iv_x_video).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.iv_video));
        ActivityController<VideoActivity> playing = nextController(a, VideoActivity.class);
        VideoActivity player = playing.get();
        String videoUrl = player.getIntent().getStringExtra("path");
        assertTrue(videoUrl.startsWith(api + "/files/"));
        JzvdStd jz = player.findViewById(R.id.jd_video);
        // The player must be given the uploaded URL, not the local file.
        assertEquals(videoUrl, jz.jzDataSource.getCurrentUrl().toString());
        // back: the player is let go with the screen
        click(player.findViewById(R.id.iv_back));
        // Only after the controller is destroyed must jz.state read STATE_NORMAL and the static
        // Jzvd.CURRENT_JZVD be null.
        playing.pause().stop().destroy();
        assertEquals(Jzvd.STATE_NORMAL, jz.state);
        assertEquals(null, Jzvd.CURRENT_JZVD);

        click(a.findViewById(R.id.tv_date));
        // The date dialog is accepted with whatever it preselects.
        click(dialog().findViewById(R.id.tv_sure));
        type(a, R.id.ed_address, "Via Vigevano 10");
        click(a.findViewById(R.id.tv_near));
        NearbyRequestActivity near = next(a, NearbyRequestActivity.class);
        type(near, R.id.ed_jiaotong, "地铁2号线");
        type(near, R.id.ed_shopping, "超市");
        click(near.findViewById(R.id.tv_submit));
        giveBack(a, near);
        // The nearby field shows one label per filled section, 公共交通 for traffic and 商城 for
        // shopping, joined with ';'.
        assertEquals("公共交通;商城", text(a, R.id.tv_near));
        type(a, R.id.ed_introduce, "南北通透，近运河");

        submit(a, "发布成功！");
        // A successful publish opens the new listing's page in UserAgreementActivity with its id
        // and finishes the form.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(a.isFinishing());
        JSONObject sent = StubServer.lastRequest("realty/v2/addRealtyInfo");
        assertEquals("0044-3331234567", sent.getString("adminPhoneNo"));
        assertEquals("2", sent.getString("roomNum"));
        assertEquals("精装", sent.getJSONArray("specs").getJSONObject(0).getString("paramValue"));
        assertEquals("地铁2号线", sent.getJSONObject("nearbyRequest").getString("trafficInfo"));
        assertEquals(videoUrl, sent.getString("video"));
        String[] urls = sent.getString("images").split(";");
        assertEquals(2, urls.length);
        // urls[1] is the album picture; it is downloaded again to check its size.
        assertTrue(get(urls[1]).length < 3 * 1024 * 1024);

        // the new listing is in its city's list, in the search and in my listings
        String id = "\"id\":" + detail.getStringExtra("id") + ",";
        // The new listing must appear in the poster's own list, in the type 1 list for city 5, and
        // in a title search.
        assertTrue(call("/app/ojk/realty/v2/queryPublishRealty?token=" + token, null).toJSONString().contains(id));
        assertTrue(call("/app/ojk/realty/v1/pageQueryRealty?realtyType=1&cityId=5&pageSize=50", null).toJSONString().contains(id));
        assertTrue(call("/app/ojk/realty/v1/pageQueryRealty?realtyType=1&searchKey=纳维利河畔", null).toJSONString().contains(id));
    }

    /**
     * Fetches a URL's body with a new OkHttpClient; try-with-resources closes the response.
     */
    private static byte[] get(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** An agent's listing comes back filled in and locked but for price and specs; the change is saved. */
    @Test
    public void editLockedListing() {
        login("0086", "13800000002");
        // Listing 4 of type 1 is opened in edit mode. Its fields fill only after the detail loads,
        // so the title is polled.
        PostHouseActivity a = openForm(new Intent(app(), PostHouseActivity.class).putExtra("id", "4").putExtra("type", 1));
        waitFor(() -> "中心区三房大宅".equals(text(a, R.id.ed_title)));
        assertEquals("米兰 - 中心区", text(a, R.id.tv_area));
        assertEquals("680000", text(a, R.id.ed_price));
        assertEquals("精装", ((TextView) ((RecyclerView) a.findViewById(R.id.rv_list_xing)).getChildAt(0).findViewById(R.id.tv_des)).getText().toString());
        assertFalse(a.findViewById(R.id.ed_title).isEnabled());
        assertFalse(a.findViewById(R.id.tv_area).isEnabled());
        assertFalse(a.findViewById(R.id.ed_mj).isEnabled());
        // The grey video icon marks the video slot as locked along with title, area and floor
        // space, while the price stays editable.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video_gray).getVisibility());
        assertTrue(a.findViewById(R.id.ed_price).isEnabled());
        click(a.findViewById(R.id.iv_back));
        // Back with a filled form asks before leaving; cancelling keeps the form for the price
        // change.
        assertEquals("离开本页将放弃编辑成果，确认离开？", text(dialog(), R.id.tv_info));
        click(dialog().findViewById(R.id.tv_cancel));

        type(a, R.id.ed_price, "650000");
        submit(a, "编辑成功！");
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(333, page.requestCode);
        assertEquals("4", page.intent.getStringExtra("id"));
        // The form starts the listing page for result with code 333 and id 4. Returning 333 must
        // finish the form with that same result code for its own caller.
        shadowOf(a).receiveResult(page.intent, 333, null);
        assertTrue(a.isFinishing());
        assertEquals(333, shadowOf(a).getResultCode());
        // The search result must show the new 650000 price as a totalPriceRange of 65.
        assertTrue(call("/app/ojk/realty/v1/pageQueryRealty?searchKey=中心区三房大宅", null).toJSONString().contains("\"totalPriceRange\":\"65\""));
    }

    /** A video still over 35 MB after compressing is refused and nothing is uploaded. */
    @Test
    public void videoTooLargeIsRefused() throws Exception {
        login("0039", "3331234567");
        PostHouseActivity a = openForm(1, "二手房");
        File video = new File(app().getCacheDir(), "long.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 36,700,160 is 35 × 1024 × 1024, so the file is one byte over 35 MiB; setLength sizes
            // it without the test writing the bytes.
            file.setLength(36700160 + 1);
        }
        addMedia(video, true);
        click(a.findViewById(R.id.iv_video));
        clickText(dialog(), "从相册选择");
        pickFromAlbum(a);
        // A file over the limit only gets a toast: no uploadVideo request is recorded and the
        // remove icon stays hidden.
        waitFor(() -> "视频太大，请选择小视频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, StubServer.lastRequest("common/v2/uploadVideo"));
        assertEquals(View.GONE, a.findViewById(R.id.iv_x_video).getVisibility());
    }

    /** A video whose upload answers after the form was closed is dropped with the form. */
    @Test
    public void videoUploadAnsweredAfterLeaving() throws Exception {
        login("0039", "3331234567");
        // The controller is kept, rather than using openForm, so the form can be destroyed while
        // its upload is under way.
        Intent intent = new Intent(app(), PostHouseActivity.class).putExtra("type", 1).putExtra("title", "二手房");
        ActivityController<PostHouseActivity> form = Robolectric.buildActivity(PostHouseActivity.class, intent).setup();
        PostHouseActivity a = form.get();
        File video = new File(app().getCacheDir(), "short.mp4");
        Files.write(video.toPath(), new byte[1024]);
        addMedia(video, true);
        click(a.findViewById(R.id.iv_video));
        clickText(dialog(), "从相册选择");
        pickFromAlbum(a);
        // The form is destroyed right after the pick. The test then waits for the upload request
        // and calls waitForAnswers, so the answer is handled after onDestroy.
        form.pause().stop().destroy();
        waitFor(() -> StubServer.lastRequest("common/v2/uploadVideo") != null);
        waitForAnswers();
    }

    /** A picture whose upload failed stays on the form with its local path, and is not published. */
    @Test
    public void failedPictureIsNotPublished() throws Exception {
        login("0086", "13800000002");
        // Type 3 with a null title. Its price check is passed by tv_mianyi, which the request
        // later reports as isMeet 1.
        PostHouseActivity a = openForm(3, null);
        pickCity(a, 0);
        type(a, R.id.ed_title, "临街铺面");
        click(a.findViewById(R.id.tv_mianyi));
        type(a, R.id.ed_phone, "13800000002");
        type(a, R.id.ed_wx, "li_agent");
        type(a, R.id.ed_introduce, "介绍");
        // The first camera picture is taken while StubServer is offline, so its upload fails; the
        // second is taken online.
        StubServer.offline(true);
        shootImage(a);
        StubServer.offline(false);
        shootImage(a);
        pickSpec(a, 0, 0);
        submit(a, "发布成功！");
        String images = StubServer.lastRequest("realty/v2/addRealtyInfo").getString("images");
        // Only the uploaded picture may be sent: one server URL, with no ';' separator for a
        // second, local path.
        assertTrue(images, images.startsWith(api + "/files/") && !images.contains(";"));
    }

    /** Back leaves a blank form at once, and asks first once something is typed. */
    @Test
    public void leaveAsksWhenThereIsInput() {
        login("0039", "3331234567");
        PostHouseActivity blank = openForm(2, "租房");
        click(blank.findViewById(R.id.iv_back));
        // With nothing typed, back finishes the form at once without a dialog.
        assertTrue(blank.isFinishing());

        PostHouseActivity a = openForm(2, "租房");
        type(a, R.id.ed_title, "唐人街单间");
        // The hardware back key goes through onKeyDown and must raise the same confirmation as
        // iv_back.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("离开本页将放弃编辑成果，确认离开？", text(dialog(), R.id.tv_info));
        click(dialog().findViewById(R.id.tv_cancel));
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.iv_back));
        click(dialog().findViewById(R.id.tv_sure));
        assertTrue(a.isFinishing());
    }

    /** Each type's form names the first missing field; only a complete form reaches addRealtyInfo. */
    @Test
    public void formChecksOfEachType() throws Exception {
        login("0086", "13800000002");
        // Both arrays are indexed by listing type t. prices[t] names the price field in its
        // prompt, and specs[t] lists the spec rows asked for in order; type 4 asks for two.
        String[] prices = {"参考均价", "房源总价", "房源租金", "房源总价", "月租金"};
        String[][] specs = {{"房源状态"}, {"装修"}, {"付款方式"}, {"商铺类型"}, {"商铺类型", "经营范围"}};
        for (int t = 0; t <= 4; t++) {
            PostHouseActivity a = openForm(t, null);
            submit(a, "请选择城市区域");
            pickCity(a, 0);
            submit(a, "请输入房源标题");
            type(a, R.id.ed_title, "检查" + t);
            submit(a, "请填写" + prices[t]);
            // tv_mianyi passes the price check without a price. It is sent as 1 in isMeet for
            // types 1 and 3 and in isAvgMeet for the others.
            click(a.findViewById(R.id.tv_mianyi));
            // Phone and WeChat are cleared first, so their prompts are checked even when the form
            // prefills them.
            type(a, R.id.ed_phone, "");
            submit(a, "请填写手机号");
            type(a, R.id.ed_phone, "13800000002");
            type(a, R.id.ed_wx, "");
            submit(a, "请微信号");
            type(a, R.id.ed_wx, "li_agent");
            if (t == 0) {
                submit(a, "请添加新房户型");
                // Type 0 reads its layouts from house_data, so one complete layout is written
                // there instead of going through the layout screens.
                SpUtils.putString(a, "house_data", "[{\"roomNum\":\"2\",\"livingNum\":\"1\",\"toiletNum\":\"1\",\"cookNum\":\"1\","
                        + "\"proportion\":\"70\",\"housePrice\":\"300000\",\"houseImage\":\"" + api + "/files/house_0.png\",\"houseTypeId\":\"yy_1\"}]");
            } else if (t <= 2) {
                // Types 1 and 2 ask for the room count and then the listing or rental type; types
                // 3 and 4 skip both.
                submit(a, "请选择户型");
                clickItem(a.findViewById(R.id.rv_house), 0);
                submit(a, "请选择" + (t == 1 ? "房源类型" : "租赁类型"));
                clickItem(a.findViewById(R.id.rv_type), 0);
            }
            if (t == 1) {
                submit(a, "请输入房源面积");
                // 60. with a trailing dot is sent as avgFloorSpace 60.
                type(a, R.id.ed_mj, "60.");
            }
            submit(a, "请输入房源介绍");
            type(a, R.id.ed_introduce, "介绍");
            submit(a, "请添加房源相册");
            shootImage(a);
            for (int row = 0; row < specs[t].length; row++) {
                submit(a, "请选择" + specs[t][row]);
                pickSpec(a, row, 0);
            }
            JSONObject before = StubServer.lastRequest("realty/v2/addRealtyInfo");
            // Until this form succeeds, the last addRealtyInfo body still holds the previous
            // type's title, which shows that every failed submit above sent nothing. For t = 0
            // none is expected yet.
            assertEquals(t == 0 ? null : "检查" + (t - 1), before == null ? null : before.getString("realtyTitle"));
            submit(a, "发布成功！");
            JSONObject sent = StubServer.lastRequest("realty/v2/addRealtyInfo");
            assertEquals("检查" + t, sent.getString("realtyTitle"));
            assertEquals("1", sent.getString(t == 1 || t == 3 ? "isMeet" : "isAvgMeet"));
            if (t == 1) assertEquals("60", sent.getString("avgFloorSpace"));
        }
    }
}
