package com.belvitia.lelstudent.utils;

import com.belvitia.lelstudent.utils.media.PlayService;

/**
 * The voice-playing service bound by the screen that plays teachers' voice notes; null until one
 * binds it.
 */
public class AppCache {

    private static PlayService playService;

    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }
}
