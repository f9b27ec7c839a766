package com.belvitia.lelstudent.utils.videoutils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video transcoder: re-encoding a video at a lower bitrate needs the device's
 * hardware codecs, which this host does not have. The task runs the way the transcoder would
 * (started, progress in percent, success or failure, cancellable) and writes the destination as
 * a copy of the source.
 */
public class VideoCompress {

    public static VideoCompressTask compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.execute(srcPath, destPath);
        return task;
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener mListener;

        public VideoCompressTask(CompressListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) mListener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            File src = new File(paths[0]);
            File dest = new File(paths[1]);
            if (!src.isFile()) return false;
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) return false;
                    out.write(buffer, 0, read);
                    done += read;
                    publishProgress(done * 100f / total);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (mListener != null) mListener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mListener == null) return;
            if (result) {
                mListener.onSuccess();
            } else {
                mListener.onFail();
            }
        }
    }
}
