package com.belvitia.lelstudent.launch;

import android.media.MediaFormat;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's media extractor for Android's MediaExtractor (Robolectric's knows only the tracks a
 * test gives it): a media file opened by its path shows its streams, as the host's ffprobe lists
 * them, each track's format naming its file and stream, so that PhoneMediaMuxer can put the
 * streams the app copies into a real file. The samples are the file's bytes. Registered in
 * robolectric.properties.
 */
@Implements(android.media.MediaExtractor.class)
public class PhoneMediaExtractor extends ShadowMediaExtractor {
    static final String SOURCE = "lel-source";
    static final String STREAM = "lel-stream";

    @Override
    @Implementation
    protected void setDataSource(String path) {
        DataSource source = DataSource.toDataSource(path);
        Map<DataSource, ?> known = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
        if (!known.containsKey(source) && new File(path).isFile()) {
            try {
                Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=index,codec_type",
                        "-of", "csv=p=0", path).start();
                String streams = new String(probe.getInputStream().readAllBytes());
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                if (probe.waitFor() == 0) {
                    for (String line : streams.trim().split("\n")) {
                        String[] stream = line.trim().split(",");
                        if (stream.length < 2 || !(stream[1].equals("video") || stream[1].equals("audio"))) continue;
                        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 1);
                        if (stream[1].equals("video")) format = MediaFormat.createVideoFormat("video/avc", 640, 360);
                        format.setString(SOURCE, path);
                        format.setInteger(STREAM, Integer.parseInt(stream[0]));
                        addTrack(source, format, bytes);
                    }
                }
            } catch (IOException | InterruptedException | RuntimeException e) {
                System.out.println("[phone] the media extractor cannot read " + path + ": " + e);
            }
        }
        super.setDataSource(path);
    }
}
