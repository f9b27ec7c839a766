package com.belvitia.lelstudent.jpush;

/**
 * Small helpers of the push receivers.
 */
class ExampleUtil {

    /**
     * True for null, "" and text made only of blanks.
     */
    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
