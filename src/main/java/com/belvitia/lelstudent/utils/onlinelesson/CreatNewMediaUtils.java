/*
 * Copies the first video track of one file and the first audio track of another into a new MP4
 * without re-encoding, reading encoded samples with MediaExtractor and writing them with
 * MediaMuxer inside an AsyncTask whose result decides which callback runs. A second AsyncTask
 * writes a byte array to a file on external storage, either appending to it or overwriting it.
 * Only the write task is kept in the task field, so destoryTask can cancel that one; the muxing
 * task is not stored.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.belvitia.lelstudent.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 这里写的作用是合成新的音视频文件
 */

public class CreatNewMediaUtils {
    /**
     * Holds the most recent writeRecordToSD task; each call replaces it.
     */
    private AsyncTask<String,String, File> task;

    /**
     * The callback runs on the main thread from onPostExecute, and it reports success only when
     * the output file exists with a non-zero length.
     */
    public void SynthesisVideo(final String videoPath, final String audioPath, final String muxPath, final OnEditVideoCallBack callBack){
        new AsyncTask<String, String, File>() {
            @Override
            protected File doInBackground(String... strings) {
                MediaMuxer mediaMuxer = null;
                MediaExtractor videoExtractor = null;
                MediaExtractor audioExtractor = null;
                try {
                    // Each sample must fit in these buffers: 1024 × 3072 = 3,145,728 bytes, or 3
                    // MiB.
                    int videoMaxInputSize = 1024 * 3072;
                    int audioMaxInputSize = 1024 * 3072;
                    // -1 marks a track that was not found, and the copy loop for that track is
                    // skipped.
                    int videoTrackIndex = -1;
                    int audioTrackIndex = -1;

                    mediaMuxer = new MediaMuxer(muxPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                    videoExtractor = new MediaExtractor();
                    videoExtractor.setDataSource(videoPath);

                    // Only the first track whose MIME type starts with video/ is selected and
                    // added; later video tracks and any audio in this file are ignored.
                    for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                        MediaFormat format = videoExtractor.getTrackFormat(i);
                        String mimeType = format.getString(MediaFormat.KEY_MIME);
                        if (mimeType.startsWith("video/")) {
                            videoExtractor.selectTrack(i);
                            videoTrackIndex = mediaMuxer.addTrack(format);
                            break;
                        }
                    }
                    audioExtractor = new MediaExtractor();
                    audioExtractor.setDataSource(audioPath);

                    // 只选中并写入第一个音频轨
                    for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                        MediaFormat format = audioExtractor.getTrackFormat(i);
                        String mimeType = format.getString(MediaFormat.KEY_MIME);
                        if (mimeType.startsWith("audio/")) {
                            audioExtractor.selectTrack(i);
                            audioTrackIndex = mediaMuxer.addTrack(format);
                            break;
                        }
                    }

                    // The muxer accepts tracks only before start and samples only after it, so
                    // both addTrack calls must come first.
                    mediaMuxer.start();

                    // All video samples are written before any audio sample; each keeps the
                    // extractor's timestamp and flags, and the reused buffer is refilled from
                    // offset 0 on each pass.
                    if (-1 != videoTrackIndex) {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        info.presentationTimeUs = 0;
                        ByteBuffer buffer = ByteBuffer.allocate(videoMaxInputSize);
                        while (true) {
                            int sampleSize = videoExtractor.readSampleData(buffer, 0);
                            LogUtil.e("CreatNewMediaUtils","videosampleSize"+sampleSize);
                            // readSampleData returns a negative size when no samples are left, and
                            // that ends the loop.
                            if (sampleSize < 0) {
                                break;
                            }
                            info.offset = 0;
                            info.size = sampleSize;
                            info.flags = videoExtractor.getSampleFlags();
                            info.presentationTimeUs = videoExtractor.getSampleTime();
                            mediaMuxer.writeSampleData(videoTrackIndex, buffer, info);
                            videoExtractor.advance();
                        }
                    }
                    if (-1 != audioTrackIndex) {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        info.presentationTimeUs = 0;
                        ByteBuffer buffer = ByteBuffer.allocate(audioMaxInputSize);
                        while (true) {
                            int sampleSize = audioExtractor.readSampleData(buffer, 0);
                            LogUtil.e("CreatNewMediaUtils","audiosampleSize"+sampleSize);
                            if (sampleSize < 0) {
                                break;
                            }
                            info.offset = 0;
                            info.size = sampleSize;
                            // Every audio sample is marked as a sync sample, unlike video, which
                            // keeps the flags the extractor reports.
                            info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                            info.presentationTimeUs = audioExtractor.getSampleTime();
                            mediaMuxer.writeSampleData(audioTrackIndex, buffer, info);
                            audioExtractor.advance();
                        }
                    }
                    // Both tracks are copied in full, so neither is trimmed to the length of the
                    // other.
                    videoExtractor.release();
                    audioExtractor.release();

                    // Stopping the muxer finishes the MP4 file; the length logged after it is the
                    // value onPostExecute checks.
                    mediaMuxer.stop();
                    mediaMuxer.release();

                    File mMediaMuxer=new File(muxPath);
                    LogUtil.e("CreatNewMediaUtils","mMediaMuxerSize"+mMediaMuxer.length());
                    return mMediaMuxer;
                }catch (IOException e){
                    releaseQuietly(mediaMuxer, videoExtractor, audioExtractor);
                    return null;
                }catch (Exception e){
                    releaseQuietly(mediaMuxer, videoExtractor, audioExtractor);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                if(file == null || file.length() == 0){
                    callBack.EditVideoCallBackError();
                }else{
                    callBack.EditVideoCallBackSuccess();
                }
            }
        }.execute();
    }

    /**
     * Writes byteData to rootPath + fileName on a background thread; the two are joined as plain
     * strings, so rootPath needs a trailing separator. Nothing is reported back, because
     * doInBackground returns null and onPostExecute is empty.
     */
    public void writeRecordToSD(final byte[] byteData, final String rootPath, final String fileName, final boolean append, final boolean autoLine) {
        //如果sd卡存在或可读写的时候
        task=new AsyncTask<String, String, File>() {
            @Override
            protected File doInBackground(String... strings) {
                String path = rootPath;
                // When external storage is not mounted, nothing is written and the call has no
                // effect.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File destDir = new File(path);
                    if (!destDir.exists()) {
                        // If the directory cannot be created, the task ends without writing.
                        if (!destDir.mkdirs()) {//创建目录
                            return null;
                        }
                    }
                    File file;
                    FileOutputStream outputStream = null;
                    RandomAccessFile randomFile = null;
                    // A null or empty fileName falls back to app_log.txt in the same directory.
                    if (TextUtils.isEmpty(fileName)) {//文件名为null或者是空字符串
                        file = new File(path + "app_log.txt");
                    } else {
                        file = new File(path + fileName);
                    }
                    try {
                        // Appending seeks to the current end before writing, and autoLine adds one
                        // newline after the data; without append the file is truncated and
                        // replaced.
                        if (append) {
                            randomFile = new RandomAccessFile(file, "rw");
                            long fileLength = file.length();
                            randomFile.seek(fileLength);
                            randomFile.write(byteData);//将字节写入指定文件
                            if (autoLine)
                                randomFile.write("\n".getBytes());
                        } else {
                            outputStream = new FileOutputStream(file);
                            outputStream.write(byteData);//将字节写入指定文件
                            outputStream.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        LogUtil.e("fileSize", "size:" + file.length());
                        LogUtil.e("fileSize", "path:" + file.getAbsolutePath());
                        try {
                            if (randomFile != null) {
                                randomFile.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {

            }
        };
        task.execute();
    }

    /**
     * Cancels the last write task only if it has not finished; cancel(true) may interrupt its
     * thread, and a SynthesisVideo task cannot be cancelled here.
     */
    public void destoryTask(){
        if(task!=null && (task.getStatus()!= AsyncTask.Status.FINISHED)){
            task.cancel(true);
        }
    }

    /**
     * Used on the error paths: the extractors are released first, then the muxer is stopped and
     * released in separate try blocks, so a stop that throws, as on a muxer that never started,
     * still lets release run.
     */
    private static void releaseQuietly(MediaMuxer muxer, MediaExtractor... extractors) {
        for (MediaExtractor extractor : extractors) {
            if (extractor != null) {
                extractor.release();
            }
        }
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                LogUtil.e("CreatNewMediaUtils", "muxer stop failed");
            }
            try {
                muxer.release();
            } catch (Exception e) {
                LogUtil.e("CreatNewMediaUtils", "muxer release failed");
            }
        }
    }

    /**
     * One of these two methods is called on the main thread for each SynthesisVideo task that
     * completes.
     */
    public interface OnEditVideoCallBack{
        void EditVideoCallBackSuccess();
        void EditVideoCallBackError();
    }
}
