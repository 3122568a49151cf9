/*
 * Copies plain text to the system clipboard through the application from AppGlobals, so callers
 * need no Context. Does nothing if the clipboard service is unavailable.
 */
package com.fenlatia.lib_base.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenlatia.lib_base.util.screen.AppGlobals;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    /**
     * 把文字复制到系统剪贴板
     */
    public static void setClipboard(String content) {
        ClipboardManager manager = (ClipboardManager) AppGlobals.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", content));
        }
    }
}
