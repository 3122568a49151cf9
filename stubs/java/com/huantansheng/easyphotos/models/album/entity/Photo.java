// Stand-in for EasyPhotos (com.huantansheng.easyphotos): one image or video of the device's MediaStore.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {

    public String name;
    public Uri uri;
    /** The file's path on the device. */
    public String path;

    public Photo(String name, Uri uri, String path) {
        this.name = name;
        this.uri = uri;
        this.path = path;
    }
}
