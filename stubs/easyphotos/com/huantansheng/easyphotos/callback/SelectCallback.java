// Stand-in for EasyPhotos (com.huantansheng.easyphotos): receives the picked files.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /** photos and their file paths, in the order picked; isOriginal is always false here. */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
