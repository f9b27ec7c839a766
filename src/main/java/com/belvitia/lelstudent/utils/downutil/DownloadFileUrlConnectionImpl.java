package com.belvitia.lelstudent.utils.downutil;

import android.content.Context;
import android.os.Handler;

import com.belvitia.lelstudent.utils.lelConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a thread of its own and reports on the given handler's thread:
 * progress as (bytes so far, total bytes) while the size is known, then success or failure. The
 * file is written next to its destination first and renamed when complete, so a broken download
 * never leaves a partial file under the destination's name.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private static final int TIMEOUT_MS = 15000;
    private final Context context;
    private final Handler uiThread;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiThread, Listener listener) {
        this.context = context;
        this.uiThread = uiThread;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String path) {
        new Thread(() -> {
            try {
                fetch(url, path);
                uiThread.post(() -> listener.onSuccess(url, path));
            } catch (Exception e) {
                uiThread.post(() -> listener.onFailure(e));
            }
        }, "download").start();
    }

    private void fetch(String url, String path) throws IOException {
        File dest = new File(path);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File part = new File(path + ".part");
        URL address = new URL(url);
        // The app names some files at the vendor's file hosts (*.example), which do not answer here:
        // the backend stand-in serves them under files/ at the same path.
        if (address.getHost().endsWith(".example")) address = new URL(lelConsts.BASE_URL + "files" + address.getFile());
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            final int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                int done = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        final int current = done;
                        uiThread.post(() -> listener.onProgressUpdate(current, total));
                    }
                }
            }
            if (dest.exists() && !dest.delete() || !part.renameTo(dest)) {
                throw new IOException("cannot write " + dest);
            }
        } finally {
            connection.disconnect();
            if (part.exists()) part.delete();
        }
    }
}
