/*
 * Gallery step with no UI of its own. start keeps the listener in a static field and opens this
 * activity, which asks the system picker for images. The returned URIs, one or many through
 * ClipData, are copied on a worker thread into the cache directory. Back on the main thread the
 * listener receives the paths that copied, or onCancel when none did. Ending without a selection
 * goes through cancel, and the listener is cleared only when the activity is finishing.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlatia.ojk_app_android.utils.MyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图：交给系统的选图界面，选中的图片复制到缓存目录，把文件路径交给 OnPhotoSelectListener
 */
public final class PhotoActivity extends AppCompatActivity {

    private static final int REQUEST_PHOTO = 1;

    private static OnPhotoSelectListener sListener;

    public static void start(Activity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker is already open, so it is not launched again.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits results to URIs that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            MyUtils.showCenterToast(this, "没有可用的相册");
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Multi-item results arrive in ClipData, while a single pick may only set getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // A cancelled picker, missing data and an empty selection all end here.
        if (uris.isEmpty()) {
            cancel();
            return;
        }
        // 复制可能较慢，放到工作线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failed copies are skipped, so paths can be shorter than uris: 3 picked with 1
                // unreadable gives 2 paths.
                final List<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    String path = copy(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                // The listener callbacks, the toast and finish all run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paths.isEmpty()) {
                            MyUtils.showCenterToast(PhotoActivity.this, "图片读取失败");
                            cancel();
                        } else {
                            if (sListener != null) {
                                sListener.onSelected(paths);
                            }
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private String copy(Uri uri) {
        // Each copy is named from nanoTime in the cache directory and gets a .jpg suffix whatever
        // the source type.
        File file = new File(getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
        // try-with-resources closes both streams. Any exception, including a null stream from the
        // resolver, lands in the catch, which deletes the partial file and returns null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 16 KiB chunks until read returns -1.
            byte[] buffer = new byte[16 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * Shared exit when nothing is selected: the listener is told first, then the activity closes.
     */
    private void cancel() {
        if (sListener != null) {
            sListener.onCancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish drops the listener, so a configuration change keeps it for the
        // recreated instance.
        if (isFinishing()) {
            sListener = null;
        }
    }

    public interface OnPhotoSelectListener {
        void onSelected(List<String> data);

        void onCancel();
    }
}
