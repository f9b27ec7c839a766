// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the album's settings and its start.
// start() shows Android's content picker (with the camera offered beside it when asked), takes
// the result through the activity's result registry, copies each picked file into the app's
// cache so that callers get plain file paths, and hands them to the SelectCallback on the main
// thread. A cancelled pick reports nothing. The library's own album screens (puzzle and clean
// menus, cropping) are not rebuilt: those settings are accepted and the files come as picked.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumBuilder {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final boolean isShowCamera;
    private final ImageEngine imageEngine;
    private String[] mimeTypes = {"image/*"};
    private String capture = "IMAGE";
    private int count = 1;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public AlbumBuilder(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder filter(String... types) {
        if (types != null && types.length > 0) mimeTypes = types;
        return this;
    }

    /** "IMAGE" or "VIDEO": what the camera offered beside the picker takes. */
    public AlbumBuilder setCapture(String capture) {
        this.capture = capture;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    /** Photos picked before; a new pick adds to them, up to the count. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> photos) {
        selectedPhotos.clear();
        if (photos != null) selectedPhotos.addAll(photos);
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shown) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shown) {
        return this;
    }

    public AlbumBuilder isCrop(boolean crop) {
        return this;
    }

    public AlbumBuilder setAspectRatio(float x, float y) {
        return this;
    }

    public AlbumBuilder setFreeStyleCropEnabled(boolean enabled) {
        return this;
    }

    /**
     * Ignored in this stub. With at most one file left to pick, the system picker already returns
     * on the first pick, which EasyPhotos does only when this is enabled.
     */
    public AlbumBuilder enableSingleCheckedBack(boolean enabled) {
        return this;
    }

    public void start(final SelectCallback callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        if (mimeTypes.length > 1) pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        if (count - selectedPhotos.size() > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(pick, null);

        final File captureFile = isShowCamera ? newCaptureFile() : null;
        Uri captureUri = captureFile == null ? null : providerUri(captureFile);
        if (captureUri != null) {
            Intent camera = new Intent("VIDEO".equals(capture) ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }

        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("easyphotos-" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                    launcher[0].unregister();
                    if (result.getResultCode() != Activity.RESULT_OK) return;
                    List<Uri> uris = pickedUris(result.getData());
                    if (uris.isEmpty() && captureFile != null && captureFile.length() > 0) {
                        uris.add(Uri.fromFile(captureFile));
                    }
                    if (!uris.isEmpty()) deliver(uris, callback);
                });
        launcher[0].launch(chooser);
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies the picked files into the cache off the main thread, then calls back on it. */
    private void deliver(final List<Uri> uris, final SelectCallback callback) {
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            final ArrayList<Photo> photos = new ArrayList<>(selectedPhotos);
            for (Uri uri : uris) {
                if (photos.size() >= count) break;
                Photo photo = copyToCache(context, uri);
                if (photo != null) photos.add(photo);
            }
            final ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) paths.add(photo.path);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(photos, paths, false));
        }, "easyphotos-copy").start();
    }

    private static Photo copyToCache(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return new Photo(file.getName(), uri, file.getPath(), mimeTypeOf(file.getName()));
        }
        String type = context.getContentResolver().getType(uri);
        String name = displayName(context, uri);
        if (name == null) {
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            name = "picked_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        }
        File dir = new File(context.getCacheDir(), "easyphotos");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File target = new File(dir, System.nanoTime() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return new Photo(name, uri, target.getPath(), type != null ? type : mimeTypeOf(name));
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String mimeTypeOf(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    private File newCaptureFile() {
        File dir = new File(activity.getCacheDir(), "easyphotos");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        return new File(dir, "capture_" + System.currentTimeMillis() + ("VIDEO".equals(capture) ? ".mp4" : ".jpg"));
    }

    /** A content Uri of the app's FileProvider for the file, or null when the app has none. */
    private Uri providerUri(File file) {
        try {
            ProviderInfo[] providers = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return null;
            for (ProviderInfo provider : providers) {
                if (FileProvider.class.getName().equals(provider.name)) {
                    return FileProvider.getUriForFile(activity, provider.authority.split(";")[0], file);
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}
