package com.belvitia.lelstudent.view.paintduck;

import android.graphics.Path;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The strokes of one drawing page, stored as JSON in a file so that a page keeps its drawing when
 * it is left and opened again. MyDrawing records into the PathInfo it is given.
 */
public class PathInfo {

    /** One stroke: its colour, width in px, whether it erases, and its points as x,y pairs. */
    public static class Stroke {
        public int color;
        public float width;
        public boolean eraser;
        public List<Float> points = new ArrayList<>();
        private transient Path path;

        /** The stroke as a Path, built once from its points. */
        public Path getPath() {
            if (path == null) {
                path = new Path();
                for (int i = 0; i + 1 < points.size(); i += 2) {
                    if (i == 0) path.moveTo(points.get(0), points.get(1));
                    else path.lineTo(points.get(i), points.get(i + 1));
                }
            }
            return path;
        }

        void addPoint(float x, float y) {
            points.add(x);
            points.add(y);
            if (path == null) {
                getPath();
            } else if (points.size() == 2) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
    }

    private List<Stroke> strokes = new ArrayList<>();

    /** Reads the strokes saved at filePath; a missing or unreadable file gives an empty page. */
    public static PathInfo load(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                PathInfo info = new Gson().fromJson(reader, PathInfo.class);
                if (info != null) {
                    if (info.strokes == null) info.strokes = new ArrayList<>();
                    return info;
                }
            } catch (IOException | JsonParseException ignored) {
            }
        }
        return new PathInfo();
    }

    /** The strokes, in drawing order, ready to be drawn. */
    public List<Stroke> transfer() {
        return strokes;
    }

    /** Writes the strokes to filePath, replacing what was there. */
    public boolean save(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(this, writer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
