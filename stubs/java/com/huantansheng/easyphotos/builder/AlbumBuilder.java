// Stand-in for EasyPhotos (com.huantansheng.easyphotos): what the album shows and how many may be
// picked; start opens it and keeps the callback until the album answers.
package com.huantansheng.easyphotos.builder;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.AlbumActivity;

public class AlbumBuilder {

    /** The album being shown, read by AlbumActivity. */
    public static AlbumBuilder current;

    private final FragmentActivity activity;
    public final ImageEngine imageEngine;
    public int count = 1;
    public boolean onlyVideo;
    public SelectCallback callback;

    public AlbumBuilder(FragmentActivity activity, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /** The most that may be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Lists the device's videos instead of its images. */
    public AlbumBuilder onlyVideo() {
        onlyVideo = true;
        return this;
    }

    public void start(SelectCallback callback) {
        this.callback = callback;
        current = this;
        activity.startActivity(new Intent(activity, AlbumActivity.class));
    }
}
