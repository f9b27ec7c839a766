// Stand-in for EasyPhotos (com.huantansheng.easyphotos): one picked file.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public String name;
    public Uri uri;
    /** The picked file's copy in the app's cache, readable as a plain file. */
    public String path;
    public String type;

    public Photo(String name, Uri uri, String path, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.type = type;
    }
}
