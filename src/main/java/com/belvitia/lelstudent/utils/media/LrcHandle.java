package com.belvitia.lelstudent.utils.media;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyric file into parallel lists: the words of each line and how long the line
 * lasts in milliseconds (until the next line starts). A line may carry several time tags
 * ("[00:01.00][00:09.50]Hello"). When the first line starts after 0 a blank line covers the lead-in,
 * so that playing the lines one after the other keeps in step with the audio from its start.
 * The last line has no next start and lasts {@link #LAST_LINE_TIME} ms.
 */
public class LrcHandle {
    static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");
    static final int LAST_LINE_TIME = 3000;

    protected List<String> mWords = new ArrayList<>();
    protected List<Integer> mTimeList = new ArrayList<>();

    /** Reads a timed lyric file; untimed lines ([ti:...] and such) are skipped. */
    public void readLRC(String path) {
        mWords = new ArrayList<>();
        mTimeList = new ArrayList<>();
        TreeMap<Integer, String> lines = new TreeMap<>();
        for (String line : readLines(path)) {
            Matcher m = TIME_TAG.matcher(line);
            List<Integer> starts = new ArrayList<>();
            int end = 0;
            while (m.find() && m.start() == end) {
                starts.add(toMillis(m.group(1), m.group(2), m.group(3)));
                end = m.end();
            }
            String text = line.substring(end);
            for (int start : starts) lines.put(start, lineText(text));
        }
        addLines(lines);
    }

    /** Reads a lyric file without times: every line, tags removed, goes into the words. */
    public void readLRCNotime(String path) {
        mWords = new ArrayList<>();
        mTimeList = new ArrayList<>();
        for (String line : readLines(path)) {
            String text = line.replaceAll("\\[[^]]*]", "");
            if (!text.trim().isEmpty()) mWords.add(text);
        }
    }

    public List<String> getWords() {
        return mWords;
    }

    public List<Integer> getTime() {
        return mTimeList;
    }

    /** The text shown for a line; subclasses strip their own inline tags. */
    protected String lineText(String raw) {
        return raw;
    }

    /** Turns the lines, ordered by start, into words and durations. */
    protected void addLines(TreeMap<Integer, String> lines) {
        List<Integer> starts = new ArrayList<>(lines.keySet());
        if (!starts.isEmpty() && starts.get(0) > 0) {
            addLine("", starts.get(0), 0);
        }
        for (int i = 0; i < starts.size(); i++) {
            int start = starts.get(i);
            int duration = i + 1 < starts.size() ? starts.get(i + 1) - start : LAST_LINE_TIME;
            addLine(lines.get(start), duration, start);
        }
    }

    protected void addLine(String raw, int duration, int start) {
        mWords.add(raw);
        mTimeList.add(duration);
    }

    static int toMillis(String min, String sec, String fraction) {
        int millis = (Integer.parseInt(min) * 60 + Integer.parseInt(sec)) * 1000;
        if (fraction != null) {
            // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms.
            int f = Integer.parseInt(fraction);
            for (int i = fraction.length(); i < 3; i++) f *= 10;
            millis += f;
        }
        return millis;
    }

    static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        if (path == null) return lines;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (lines.isEmpty() && line.startsWith("\uFEFF")) line = line.substring(1);
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
