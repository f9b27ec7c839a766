package com.belvitia.lelstudent.utils.onlinelesson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ffmpeg command lines (argument arrays, "ffmpeg" first) for the dubbing screens' audio and video
 * editing; they run through FFmpegAsyncUtils. Times are in seconds. Every command overwrites its
 * output (-y).
 */
public class FFmpegUtil {

    /** The sound track of a video alone. */
    public static String[] extractAudio(String videoPath, String outputPath) {
        return cmd("-i", videoPath, "-vn", outputPath);
    }

    /** The picture of a video alone, without sound, not re-encoded. */
    public static String[] extractVideo(String videoPath, String outputPath) {
        return cmd("-i", videoPath, "-an", "-vcodec", "copy", outputPath);
    }

    /** The audio files one after the other, in the given order. */
    public static String[] concatAudios(String[] audioPaths, String outputPath) {
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < audioPaths.length; i++) {
            args.add("-i");
            args.add(audioPaths[i]);
            filter.append('[').append(i).append(":a]");
        }
        filter.append("concat=n=").append(audioPaths.length).append(":v=0:a=1[out]");
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[out]", outputPath));
        return cmd(args.toArray(new String[0]));
    }

    /** The part of the audio from startTime that lasts endTime seconds (the callers give its length). */
    public static String[] cutAudio(String audioPath, float startTime, float endTime, String outputPath) {
        return cmd("-i", audioPath, "-ss", String.valueOf(startTime), "-t", String.valueOf(endTime), outputPath);
    }

    /** The picture of the video with the audio as its sound, cut to duration seconds. */
    public static String[] mediaMux(String videoPath, String audioPath, int duration, String outputPath) {
        return cmd("-i", videoPath, "-i", audioPath, "-map", "0:v", "-map", "1:a", "-vcodec", "copy",
                "-t", String.valueOf(duration), outputPath);
    }

    /** The video shrunk: its width divided by widthScale and its height by heightScale. */
    public static String[] scalePicVideos(String videoPath, int widthScale, int heightScale, String outputPath) {
        return cmd("-i", videoPath, "-vf", "scale=iw/" + widthScale + ":ih/" + heightScale, outputPath);
    }

    /**
     * The small video laid over the big one at position ("W-w-20:20" is 20 px from the top right
     * corner), with the small video's sound.
     */
    public static String[] picInPicVideo(String videoPath, String smallVideoPath, String position, String outputPath) {
        return cmd("-i", videoPath, "-i", smallVideoPath, "-filter_complex", "[0:v][1:v]overlay=" + position + "[v]",
                "-map", "[v]", "-map", "1:a?", "-shortest", outputPath);
    }

    private static String[] cmd(String... args) {
        String[] command = new String[args.length + 2];
        command[0] = "ffmpeg";
        command[1] = "-y";
        System.arraycopy(args, 0, command, 2, args.length);
        return command;
    }
}
