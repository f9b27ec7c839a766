package com.belvitia.lelstudent.utils;

public class EMError {
    /**
     * File content invalid
     */
    public final static int FILE_INVALID = 401;
}
