/*
 * Exercises UserAgreementActivity as the H5 listing page. The tests stand in for the page's
 * JavaScript: they call the "injectedObject" interface's setJsContent by reflection with a JSON
 * message holding success, method and para. They then check what the activity does in response:
 * copying to the clipboard, dialing, opening a publisher, sharing to WeChat, logging in for a
 * result, saving media, reloading and closing. A failed load is driven through the WebViewClient
 * the activity installed. Answers come from the stub server at ServerTest's api address.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.utils.FileUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

public class ListingDetailTest extends ServerTest {

    /**
     * Opens the page for a listing id with unit "1", the same extras a list row passes.
     */
    static UserAgreementActivity open(String id) {
        return Robolectric.buildActivity(UserAgreementActivity.class,
                new Intent().putExtra("id", id).putExtra("unit", "1")).setup().get();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.web_view);
    }

    /** What the H5 page does: injectedObject.setJsContent with method and para (a JSON string). */
    static void page(Activity page, String method, Object... para) throws Exception {
        // The para values go in pairs, a key at each even index and its value after it. For
        // example ("publishType", 1, "adminId", 3) gives {"publishType":1,"adminId":3}; an odd
        // count fails at para[i + 1].
        JSONObject p = new JSONObject();
        for (int i = 0; i < para.length; i += 2) p.put((String) para[i], para[i + 1]);
        JSONObject data = new JSONObject();
        data.put("success", true);
        data.put("method", method);
        // para travels as a JSON string inside the message, not as a nested object.
        data.put("para", p.toJSONString());
        bridge(page, data.toJSONString());
    }

    private static void bridge(Activity page, String json) throws Exception {
        // The shadow returns the object the activity registered under that name with
        // addJavascriptInterface.
        Object js = shadowOf(web(page)).getJavascriptInterface("injectedObject");
        // getMethod finds only public methods; setAccessible lets the call go through even when
        // the object's class itself is not public.
        Method set = js.getClass().getMethod("setJsContent", String.class);
        set.setAccessible(true);
        set.invoke(js, json);
        // Runs whatever the interface posted to the main thread before the checks.
        idle();
    }

    /** From a list, a listing opens its H5 page; the page copies, dials, opens the publisher, reloads and closes. */
    @Test
    public void listingOpensDetailPageAndItsBridgeActs() throws Exception {
        // The returned user's token has to show up in the loaded URL.
        UserModel user = login("0086", "13800000002");
        NewHouseActivity list = Robolectric.buildActivity(NewHouseActivity.class,
                new Intent().putExtra("realtyType", 1).putExtra("title", "二手房")).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Waits until the first row has been bound from the server's listing answer.
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        // The URL is made from the listing id and unit extras plus the user's token, after the
        // test H5 base.
        assertEquals("https://h5.example/#/home?realtyId=" + intent.getStringExtra("id") + "&token=" + user.getToken()
                + "&unit=" + intent.getStringExtra("unit"), shadowOf(web(page)).getLastLoadedUrl());
        // This page keeps re_layout hidden.
        assertEquals(View.GONE, page.findViewById(R.id.re_layout).getVisibility());

        page(page, "copy", "content", "0039-3331234567");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0039-3331234567", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // tel: asks for the phone permission; once the user gives it, dials
        ShadowActivity shadow = shadowOf(page);
        page(page, "tel", "tel", "0039-3331234567");
        ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, ask.requestedPermissions);
        // Clears earlier starts, so the dial intent is the next one started.
        shadow.clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0039-3331234567"), dial.getData());

        // With publishType 1, adminId 3 opens PersonDetailActivity with userid "3" as a string;
        // with publishType 3 nothing starts.
        page(page, "checkUserInfo", "publishType", 1, "adminId", 3);
        Intent person = shadow.getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("3", person.getStringExtra("userid"));
        assertEquals(1, person.getIntExtra("publishType", 0));
        page(page, "checkUserInfo", "publishType", 3, "adminId", 1);
        assertNull(shadow.getNextStartedActivity());

        // A message with success false shows its message as a toast instead of acting on its
        // method.
        bridge(page, "{\"success\":false,\"method\":\"share\",\"message\":\"房源已下架\"}");
        assertEquals("房源已下架", ShadowToast.getTextOfLatestToast());

        page(page, "refresh");
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        page(page, "back");
        assertTrue(page.isFinishing());
    }

    /** share: the dialog, then friends (share1weixin) or moments through the served SDK, with the page's image as thumbnail. */
    @Test
    public void shareSendsPageToWeChatFriendsOrMoments() throws Exception {
        UserAgreementActivity page = open("3");
        // spyWeChat collects the requests the page sends to the WeChat SDK.
        List<BaseReq> sent = ShareAppTest.spyWeChat(page);
        Object[] para = {"title", "纳维利运河边两房", "desc", "房东自售，拎包入住", "url", "https://h5.example/#/home?realtyId=3",
                "path", "pages/detail?id=3", "images", Collections.singletonList(api + "/files/house_1.png")};
        page(page, "share", para);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        // The image is fetched before the request goes out, so the test waits for it to arrive.
        waitFor(() -> sent.size() == 1);
        // Each target gets a fresh share message and dialog.
        page(page, "share", para);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_pyq).performClick();
        waitFor(() -> sent.size() == 2);
        ShareAppTest.assertWebPageReq(sent.get(0), SendMessageToWX.Req.WXSceneSession, "纳维利运河边两房", "房东自售，拎包入住",
                "https://h5.example/#/home?realtyId=3");
        ShareAppTest.assertWebPageReq(sent.get(1), SendMessageToWX.Req.WXSceneTimeline, "纳维利运河边两房", "房东自售，拎包入住",
                "https://h5.example/#/home?realtyId=3");
    }

    /** login: LoginActivity opens for 344; once signed in there, the page gets the token through passToken. */
    @Test
    public void loginFromPagePassesTokenBack() throws Exception {
        UserAgreementActivity page = open("3");
        // Nobody is logged in, so the token in the URL is empty.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("&token=&unit=1"));
        page(page, "login");
        // The login page is started for a result with request code 344.
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(344, forResult.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forResult.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.lastCode("13800000002"));
        // Idling after setText lets the screen react to the typed code before the taps.
        idle();
        login.findViewById(R.id.login).performClick();
        idle();
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // The result comes back canceled with no data, yet the page still gets a token, so the
        // page reads the token from the signed-in user rather than from the result.
        shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:passToken('" + UserManager.getInstance().getToken() + "')",
                shadowOf(web(page)).getLastLoadedUrl());
    }

    /** savePic / downloadImg keep the server's image in the gallery, downloadVideo the video in the app's movies. */
    @Test
    public void savesPicturesAndVideoFromPage() throws Exception {
        // Storage is granted first, so the save paths do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserAgreementActivity page = open("3");
        page(page, "savePic", "picUrl", api + "/files/house_1.png");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor saved = page.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Exactly one image row is in the media store after the save.
            assertEquals(1, saved.getCount());
        }
        // Resets toasts, so the wait below can only match a toast from the failed download.
        ShadowToast.reset();
        page(page, "downloadImg", "url", api + "/files/no_such.png");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        // A short byte array uploaded as video/mp4 and compared byte for byte after the download.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        String url;
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(api + "/app/ojk/common/v2/uploadVideo")
                .post(RequestBody.create(MediaType.parse("video/mp4"), video)).build()).execute()) {
            // The page is given the fileUrl that the upload answer returned.
            url = JSON.parseObject(r.body().string()).getJSONObject("data").getString("fileUrl");
        }
        page(page, "downloadVideo", "url", url);
        waitFor(() -> "视频已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The saved name is "VID_" plus the last path segment; for example ".../files/a.mp4" gives
        // "VID_a.mp4" in the app's video directory.
        File saved = new File(FileUtil.getVideoDir11(page), "VID_" + url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        // The loading view is hidden again once the video is saved.
        assertEquals(View.GONE, page.findViewById(R.id.iv_loading).getVisibility());
    }

    /** A page that fails to load shows the no-network layout; its button reloads the page. */
    @Test
    public void failedPageShowsNoNetworkAndRetries() {
        UserAgreementActivity page = open("3");
        WebView web = web(page);
        // The client the activity installed on its WebView, called directly to act out a failed
        // load.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // A host-lookup error on the main frame for the page's own URL.
        client.onReceivedError(web, mainFrame(url), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Once the page finishes after the error, the no-network layout shows.
        client.onPageFinished(web, url);
        View noWifi = page.findViewById(R.id.rl_no_wifi);
        assertEquals(View.VISIBLE, noWifi.getVisibility());
        // The refresh button reloads the WebView once, and a finish with no error hides the
        // no-network layout again.
        page.findViewById(R.id.tv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, noWifi.getVisibility());
    }

    /**
     * Builds a GET request for the given URL, marked as the main frame, with no redirect, no
     * gesture and no headers.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
