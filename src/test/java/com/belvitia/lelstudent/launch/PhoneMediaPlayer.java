package com.belvitia.lelstudent.launch;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's media player for Android's MediaPlayer: Robolectric's, which has no playback settings
 * (getPlaybackParams gave null), with them as a phone's player keeps them: normal speed and pitch
 * until the app sets others; each sound that starts is printed ("[sound] <its source>") and kept
 * (AppDriver.heard), as a person hears it. In the start command (lastAsLong) a source plays as long
 * as its file lasts (as the host's ffprobe reads it), where Robolectric's, as the tests keep it
 * (AppDriver), plays each for one second. Registered in robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class PhoneMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f).setPitch(1f);

    /** The file behind the last file descriptor given (an asset's sound: the file that holds it). */
    private String file;

    /** Whether each source plays as long as it lasts (the start command), not one second (AppDriver). */
    private static boolean lasting;

    /** From now on each source plays as long as it lasts: a file, a file:// URI or an address as ffprobe reads it, a file descriptor's part of its file; one second where it cannot be read. */
    static void lastAsLong() {
        lasting = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String media = ReflectionHelpers.getField(source, "dataSource");
            return lasting(media.startsWith("file://") ? android.net.Uri.parse(media).getPath() : media);
        });
    }

    private static MediaInfo lasting(String media) {
        long millis = media.startsWith("/") || media.startsWith("http") || media.startsWith("subfile,") ? PhoneMediaMetadataRetriever.millis(media) : -1;
        return new MediaInfo(millis > 0 ? (int) millis : 1000, 0);
    }

    @Implementation
    @Override
    protected void setDataSource(java.io.FileDescriptor fd, long offset, long length) throws java.io.IOException {
        super.setDataSource(fd, offset, length);
        try {
            String path = java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"))).toString();
            file = path + (offset > 0 ? " at " + offset : "");
            if (lasting) ReflectionHelpers.setField(ShadowMediaPlayer.class, this, "mediaInfo", lasting("subfile,,start," + offset + ",end," + (offset + length) + ",,:" + path));
        } catch (java.io.IOException | RuntimeException e) {
            file = String.valueOf(fd);
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (getState() == State.STARTED && getDataSource() != null) {
            String source = ReflectionHelpers.getField(getDataSource(), "dataSource");
            AppDriver.heard = source.startsWith("java.io.FileDescriptor") ? file : source;
            System.out.println("[sound] " + AppDriver.heard);
        }
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
