package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.fragment.me.MeFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAppTest extends ServerTest {

    /**
     * Puts a recording IWXAPI in front of the one the screen registered (its field "api"): each
     * request still goes on to the served SDK, which finds no WeChat app here.
     */
    static List<BaseReq> spyWeChat(Object screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("api");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(screen);
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        field.set(screen, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.invoke(real, args);
                }));
        return sent;
    }

    /** The SDK's request: a web page with this title, description and link, for this scene, with a thumbnail. */
    static void assertWebPageReq(BaseReq req, int scene, String title, String desc, String url) {
        SendMessageToWX.Req send = (SendMessageToWX.Req) req;
        assertTrue(send.checkArgs());
        assertEquals(scene, send.scene);
        assertEquals(title, send.message.title);
        assertEquals(desc, send.message.description);
        assertEquals(url, ((WXWebpageObject) send.message.mediaObject).webpageUrl);
        assertNotNull(send.message.thumbData);
    }

    /** Me tab, share row: the dialog, then the app's page goes to WeChat friends; with no WeChat app here it says so. */
    @Test
    public void shareRowSendsAppPageToWeChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.cl_share) != null);
        main.findViewById(R.id.ll_me_two).performClick();
        idle();
        Fragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = f;
        }
        List<BaseReq> sent = spyWeChat(me);
        View share = me.getView().findViewById(R.id.cl_share);
        assertTrue(share.isShown());
        share.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitFor(() -> !sent.isEmpty());
        assertWebPageReq(sent.get(0), SendMessageToWX.Req.WXSceneSession, main.getString(R.string.share_title),
                main.getString(R.string.share_desc), "http://h5.service.example/#/promotion");
        waitFor(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }
}
