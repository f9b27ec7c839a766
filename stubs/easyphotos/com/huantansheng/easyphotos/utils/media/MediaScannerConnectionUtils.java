// Stand-in for EasyPhotos (com.huantansheng.easyphotos): has the media scanner add saved files
// to the gallery.
package com.huantansheng.easyphotos.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerConnectionUtils {

    public static void refresh(Context context, String... paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
