/*
 * Turns a level code of the form "stage-index" into a localized label "prefix:item".
 * getGradeLevelStr parses both parts, picks a stage prefix from string resources and hands the
 * index to the helper for that stage. The index runs on across stages (0–4 pre-school ages, 5–10
 * primary grades, 11–13 junior grades), so each helper accepts only its own slice of that range.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;

import com.belvitia.lelstudent.R;

public class StringGradeAndYearsOldFormatUtils {
    /**
     * Stage codes for the first part of the level; being final with literal values, they can serve
     * as switch case labels.
     */
    final int GRADE_PRE_SCHOOL = 0;
    final int GRADE_PRIMARY = 1;
    final int GRADE_JUNIOR_SECONDARY = 2;
    final int PRE_SCHOOL_3 = 0;
    final int PRE_SCHOOL_4 = 1;
    final int PRE_SCHOOL_5 = 2;
    final int PRE_SCHOOL_6 = 3;
    final int PRE_SCHOOL_7 = 4;
    /**
     * Numbering continues from the pre-school ages, so "1-5" gives the primary prefix plus
     * grade_1, while "1-1" gives the prefix followed by nothing.
     */
    final int PRIMARY_1 = 5;
    final int PRIMARY_2 = 6;
    final int PRIMARY_3 = 7;
    final int PRIMARY_4 = 8;
    final int PRIMARY_5 = 9;
    final int PRIMARY_6 = 10;
    final int JUNIOR_1 = 11;
    final int JUNIOR_2 = 12;
    final int JUNIOR_3 = 13;

    private Context mContext;

    public StringGradeAndYearsOldFormatUtils(Context mContext) {
        this.mContext = mContext;
    }

    public String getGradeLevelStr(String level) {
        // Any level containing the full-width colon "：" is replaced by "0-3", which formats as the
        // pre-school prefix with age_6.
        if (level.contains("："))
            level = "0-3";

        // The level must be non-null, hold a "-" and have numeric parts; otherwise contains, the
        // [1] index or parseInt throws.
        String[] gradeLevel = level.split("-");
        String levelStr;
        int grade = Integer.parseInt(gradeLevel[0]);
        int yearAndGrade = Integer.parseInt(gradeLevel[1]);
        switch (grade) {
            case GRADE_PRE_SCHOOL:
                // The label always uses an ASCII ":" between prefix and item, whatever the input
                // held.
                levelStr = mContext.getString(R.string.age_level0_prefix) + ":"
                        + getPreSchoolStr(yearAndGrade);
                break;
            case GRADE_PRIMARY:
                levelStr = mContext.getString(R.string.age_level1_prefix) + ":"
                        + getPrimaryStr(yearAndGrade);
                break;
            case GRADE_JUNIOR_SECONDARY:
                levelStr = mContext.getString(R.string.age_level2_prefix) + ":"
                        + getJuniorStr(yearAndGrade);
                break;
            default:
                // An unknown stage returns an empty string with no prefix at all.
                levelStr = "";
        }
        return levelStr;
    }


    private String getPreSchoolStr(int year) {
        String s;
        switch (year) {
            case PRE_SCHOOL_3:
                s = mContext.getString(R.string.age_3);
                break;
            case PRE_SCHOOL_4:
                s = mContext.getString(R.string.age_4);
                break;
            case PRE_SCHOOL_5:
                s = mContext.getString(R.string.age_5);
                break;
            case PRE_SCHOOL_6:
                s = mContext.getString(R.string.age_6);
                break;
            case PRE_SCHOOL_7:
                s = mContext.getString(R.string.age_7);
                break;
            default:
                // An index outside 0–4 leaves the item empty, yet the caller still adds the prefix
                // and colon.
                s = "";
        }
        return s;
    }


    private String getPrimaryStr(int year) {
        String s;
        switch (year) {
            case PRIMARY_1:
                s = mContext.getString(R.string.grade_1);
                break;
            case PRIMARY_2:
                s = mContext.getString(R.string.grade_2);
                break;
            case PRIMARY_3:
                s = mContext.getString(R.string.grade_3);
                break;
            case PRIMARY_4:
                s = mContext.getString(R.string.grade_4);
                break;
            case PRIMARY_5:
                s = mContext.getString(R.string.grade_5);
                break;
            case PRIMARY_6:
                s = mContext.getString(R.string.grade_6);
                break;
            default:
                // Indexes outside 5–10, such as 0, give an empty item, so "1-0" ends with a bare
                // colon.
                s = "";

        }
        return s;
    }

    private String getJuniorStr(int year) {
        String s;
        switch (year) {
            case JUNIOR_1:
                s = mContext.getString(R.string.junior_1);
                break;
            case JUNIOR_2:
                s = mContext.getString(R.string.junior_2);
                break;

            case JUNIOR_3:
                s = mContext.getString(R.string.junior_3);
                break;
            default:
                // Only 11–13 map here; "2-5" yields the junior prefix followed by ":" alone.
                s = "";

        }
        return s;
    }
}
