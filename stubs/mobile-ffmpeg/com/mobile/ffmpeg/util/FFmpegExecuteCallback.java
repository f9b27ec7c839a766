// Stand-in for the mobile FFmpeg module (com.mobile.ffmpeg.util): what a run reports.
package com.mobile.ffmpeg.util;

public interface FFmpegExecuteCallback {
    void onFFmpegStart();

    /** The time reached in the output, in milliseconds. */
    void onFFmpegProgress(Integer progress);

    void onFFmpegSucceed(String executeOutput);

    void onFFmpegFailed(String executeOutput);

    void onFFmpegCancel();
}
