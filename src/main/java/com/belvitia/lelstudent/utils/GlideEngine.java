package com.belvitia.lelstudent.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The picture loader handed to EasyPhotos when the album is opened.
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
