package com.belvitia.lelstudent.utils.media;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link LrcHandle} for karaoke files whose lines time each word with inline tags
 * ("[00:12.00]<00:12.00>Twin<00:12.40>kle <00:12.90>twin<00:13.30>kle"). Besides words and line
 * times it gives, per line, the start of each character as an offset in ms from the line's start;
 * characters inside a word are spread evenly up to the next tag. A line without word tags gets an
 * empty array.
 */
public class LrcHandleNew extends LrcHandle {
    private static final Pattern WORD_TAG = Pattern.compile("<(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?>");

    private List<int[]> mWordTimeList = new ArrayList<>();

    @Override
    public void readLRC(String path) {
        mWordTimeList = new ArrayList<>();
        super.readLRC(path);
    }

    public List<int[]> getWordTime() {
        return mWordTimeList;
    }

    @Override
    protected void addLine(String raw, int duration, int start) {
        List<Integer> tagTimes = new ArrayList<>();
        List<Integer> tagPositions = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        Matcher m = WORD_TAG.matcher(raw);
        int last = 0;
        while (m.find()) {
            text.append(raw, last, m.start());
            tagTimes.add(toMillis(m.group(1), m.group(2), m.group(3)) - start);
            tagPositions.add(text.length());
            last = m.end();
        }
        text.append(raw.substring(last));
        mWords.add(text.toString());
        mTimeList.add(duration);
        int[] times = new int[tagTimes.isEmpty() ? 0 : text.length()];
        for (int t = 0; t < tagTimes.size(); t++) {
            int from = tagPositions.get(t);
            int to = t + 1 < tagPositions.size() ? tagPositions.get(t + 1) : text.length();
            int startTime = Math.max(0, tagTimes.get(t));
            int endTime = t + 1 < tagTimes.size() ? tagTimes.get(t + 1) : duration;
            for (int c = from; c < to; c++) {
                times[c] = startTime + (endTime - startTime) * (c - from) / Math.max(1, to - from);
            }
        }
        mWordTimeList.add(times);
    }
}
