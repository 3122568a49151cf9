package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.fenlatia.ojk_app_android.ui.activity.msg.CustomerServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CustomerServiceTest extends AccountTestBase {

    /** The service WeChat id and QR from getConfig; copy puts the id alone on the clipboard; save asks for storage and saves the QR. */
    @Test
    public void customerService() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        waitFor(() -> "微信号：ojk_service".equals(text(service, R.id.tv_wechat)));
        ImageView qr = service.findViewById(R.id.iv_photo);
        waitFor(() -> qr.getDrawable() != null);

        service.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ojk_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        idle();

        service.findViewById(R.id.tv_save).performClick();
        grant(service, 12);
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(com.fenlatia.lib_base.R.id.tv_logout).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // the thread that saved it ends: none is left waiting in the save's callback
        waitFor(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("MySaveImageListener")));
    }
}
