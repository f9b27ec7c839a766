package com.belvitia.lelstudent.launch;

import android.media.MediaMetadataRetriever;
import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media metadata for Android's MediaMetadataRetriever (Robolectric's knows only what a
 * test gives it): a media file opened by its path answers its duration in milliseconds, as the
 * host's ffprobe reads it from the file. Registered in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Override
    @Implementation
    protected void setDataSource(String path) {
        long millis = new File(path).isFile() ? millis(path) : -1;
        if (millis >= 0) addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        super.setDataSource(path);
    }

    /** How long that media (a file's path, an address, or ffmpeg's subfile of a file) lasts, in milliseconds, as ffprobe reads it; -1 where it cannot. */
    static long millis(String media) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", media).start();
            String seconds = new String(probe.getInputStream().readAllBytes()).trim();
            if (probe.waitFor() == 0 && seconds.matches("[0-9.]+")) return Math.round(Double.parseDouble(seconds) * 1000);
        } catch (IOException | InterruptedException e) {
            System.out.println("[phone] the media metadata cannot be read from " + media + ": " + e);
        }
        return -1;
    }
}
