/*
 * Records microphone audio to a file under the app's external data folder and reports loudness
 * while it runs. startRecording sets up a fresh MediaRecorder, picks the output name and starts
 * recording. The name is either a timestamped default or a custom name set earlier through
 * isCustomNamingFile. It then starts a thread that posts a 0 to 13 loudness level to the handler
 * every 100 ms while isRecording is true. stopRecoding and stopRecodings return the length in
 * whole seconds, or 401 for a missing or empty file; discardRecording and discardRecordings delete
 * the file instead, and all four release the recorder.
 */
package com.belvitia.lelstudent.entity.practice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;

import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceRecorder {
    static final String PREFIX = "voice";
    static final String EXTENSION = ".mp3";
    /**
     * Volatile because the polling thread started by startRecording reads it as its loop
     * condition; clearing it from another thread ends that loop within about 100 ms.
     */
    private volatile boolean isRecording = false;
    private String voiceFilePath = null;
    private String voiceFileName = null;
    /**
     * Once isCustomNamingFile sets this true it stays true, so later recordings reuse the same
     * custom name and folder.
     */
    private boolean isCustomNamingFile = false;

    MediaRecorder recorder;
    private File file;
    private long startTime;
    /**
     * Receives the loudness messages; it stays null with the no-argument constructor.
     */
    private Handler handler;

    public VoiceRecorder() {

    }

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * start recording to the file
     */
    public String startRecording(final Context appContext) {
        // Cleared first so a failed prepare returns null rather than the previous recording's
        // path.
        file = null;
        try {
            // release any previous recorder before creating a new one
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder settings, then the
            // output file, prepare and start, in this order.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(192000);
            if (!isCustomNamingFile) {
                voiceFileName = getVoiceFileName(System.currentTimeMillis() + "");
            }
            if (!isDirExist()) {
                //创建文件夹 存放语音文件
                PathUtil.getInstance().createDirs(null, "LELstudentOnLineLesson", appContext);
            }

            // Default names go straight into the package folder under Android/data; custom names
            // go into its LELstudentOnLineLesson/voice subfolder.
            if (!isCustomNamingFile) {
                voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appContext.getPackageName() + "/"
                        + voiceFileName;
            } else {
                voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appContext.getPackageName()
                        + "/LELstudentOnLineLesson/voice/"
                        + voiceFileName;
            }
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            file = null;
        }

        new Thread(() -> {
            try {
                while (isRecording) {
                    Message msg = new Message();
                    // getMaxAmplitude gives the peak from 0 to 32767 since its last call, scaled
                    // here to 0..13; for example 16384 * 13 / 32767 = 6 with integer division.
                    msg.what = recorder.getMaxAmplitude() * 13 / 32767;
                    handler.sendMessage(msg);
                    SystemClock.sleep(100);
                }
            } catch (Exception e) {
                // handler is null when created with the default constructor
                LogUtil.e(PREFIX, e.toString());
            }
        }).start();
        startTime = new Date().getTime();
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * stop the recording and delete the file
     *
     */
    public void discardRecording() {
        if (recorder == null) {
            return;
        }
        // Release and delete run even when stop throws, and isRecording is cleared below.
        try {
            recorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }

        isRecording = false;
    }

    /**
     * stop the recording and delete the file
     */
    public void discardRecordings() {
        if (recorder == null) {
            return;
        }
        // As in discardRecording, release and delete run even when stop throws. On
        // IllegalStateException the original recorder is still released below.
        try {
            recorder.stop();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        isRecording = false;
    }

    /**
     * Unlike stopRecodings, an exception from stop reaches the caller after the finally block
     * releases the recorder, and the file checks are skipped.
     */
    public int stopRecoding() {
        int voiceLength = 0;
        if (recorder != null) {
            isRecording = false;
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
            // The same 401 comes back for a missing file and, after deleting it, for an empty one;
            // with no recorder the result is 0.
            if (file == null || !file.exists() || !file.isFile()) {
                return 401;
            }
            if (file.length() == 0) {
                file.delete();
                return 401;
            }
            long seconds = (new Date().getTime() - startTime);
            // Whole seconds since startRecording set startTime, for example 5300 ms gives 5.
            voiceLength = (int) seconds / 1000;
            LogUtil.d(PREFIX, "voice recording finished. seconds:" + voiceLength + " file length:" + file.length());
        }
        return voiceLength;
    }

    /**
     * Gives the same results as stopRecoding, but an IllegalStateException from stop is only
     * printed, so release and the file checks still run.
     */
    public int stopRecodings() {
        int voiceLength = 0;
        if (recorder != null) {
            isRecording = false;
            try {
                recorder.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            recorder.release();
            recorder = null;
            if (file == null || !file.exists() || !file.isFile()) {
                return 401;
            }
            if (file.length() == 0) {
                file.delete();
                return 401;
            }
            long seconds = (new Date().getTime() - startTime);
            voiceLength = (int) seconds / 1000;
            LogUtil.d(PREFIX, "voice recording finished. seconds:" + voiceLength + " file length:" + file.length());
        }
        return voiceLength;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * Builds uid, then the first 15 characters of the current Time's string form, then .mp3;
     * startRecording passes the current milliseconds as uid.
     */
    private String getVoiceFileName(String uid) {
        Time now = new Time();
        now.setToNow();
        return uid + now.toString().substring(0, 15) + EXTENSION;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    /**
     * startRecording treats an empty PathUtil.pathPrefix as a missing folder and asks PathUtil to
     * create it.
     */
    public boolean isDirExist() {
        return !TextUtils.isEmpty(PathUtil.pathPrefix);
    }

    /**
     * Takes effect only if called before startRecording; a false flag changes nothing, so custom
     * naming cannot be switched off here.
     */
    public void isCustomNamingFile(boolean flag, String fileName) {
        if (flag) {
            isCustomNamingFile = flag;
            setVoiceFileName(fileName);
        }
    }

    private void setVoiceFileName(String fileName) {
        this.voiceFileName = fileName + EXTENSION;
    }

    /**
     * Converts the peak to 20 * log10 decibels, for example 1000 gives 60, and returns 0 for 0 or
     * 1. It reads the same peak counter as the polling thread, and it needs a live recorder.
     */
    public int getMaxAmplitude() {
        int maxAmplitude = recorder.getMaxAmplitude();
        double ne;
        if (maxAmplitude > 1) {
            ne = maxAmplitude;
            int db = (int) (20 * Math.log10(ne));
            return db;
        } else {
            return 0;
        }
    }

}
