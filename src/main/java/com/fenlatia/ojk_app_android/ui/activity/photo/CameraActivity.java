/*
 * Camera step with no UI of its own. start keeps the listener in a static field and opens this
 * activity, which at once asks a camera app to write into a new file shared through a
 * FileProvider. The file path is saved in the instance state, so the result can still be checked
 * after the activity is recreated. On success with a non-empty file the listener receives the
 * file, and otherwise the file is deleted. The listener is cleared only when the activity really
 * finishes.
 */
package com.fenlatia.ojk_app_android.ui.activity.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fenlatia.ojk_app_android.other.AppConfig;
import com.fenlatia.ojk_app_android.utils.MyUtils;

import java.io.File;

/**
 * 拍照：交给相机应用拍到一个 FileProvider 共享的文件里，拍好后把文件交给 OnCameraListener
 */
public final class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_FILE = "file";

    /**
     * Shared between start and the activity instance, so a second start replaces the pending
     * listener.
     */
    private static OnCameraListener sListener;
    private File mFile;

    public static void start(Activity activity, OnCameraListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera is already running, so only the file path is restored and no
        // second capture starts.
        if (savedInstanceState != null) {
            mFile = (File) savedInstanceState.getSerializable(KEY_FILE);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        mFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".provider" and must match the app's declared
        // FileProvider, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", mFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app read and write the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            MyUtils.showCenterToast(this, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILE, mFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // length() is 0 for a missing or empty file, which catches a camera that returns OK
        // without writing.
        if (resultCode == RESULT_OK && mFile.length() > 0 && sListener != null) {
            sListener.onSelected(mFile);
        } else {
            mFile.delete();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change is not a finish, so the listener survives for the recreated
        // instance.
        if (isFinishing()) {
            sListener = null;
        }
    }

    public interface OnCameraListener {
        void onSelected(File file);
    }
}
