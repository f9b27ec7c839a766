/*
 * Returns the nickname of the given student info, or an empty string for null.
 */
package com.belvitia.lelstudent.utils;

import com.belvitia.lelstudent.entity.login.StudentInfo;

public class CacheBean {

    public static String shareName(StudentInfo mine) {
        if (mine == null) {
            return "";
        }
        return mine.getNickName();
    }
}
