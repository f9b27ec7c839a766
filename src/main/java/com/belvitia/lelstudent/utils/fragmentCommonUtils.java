package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The four-option (A–D) choice pages of the lessons: filling the option views, marking the
 * picked option and judging it. An option's key (optionKeyType) is its letter and its value
 * (optionValueType) its text or picture address. A judgement is 1 when the picked letter is the
 * question's correct answer, 0 when it is not.
 */
public class fragmentCommonUtils {

    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private static String value(List<QuestionBankDetailOutList> options, int index) {
        if (options == null || index >= options.size() || options.get(index) == null) {
            return "";
        }
        String value = options.get(index).getOptionValueType();
        return value == null ? "" : value;
    }

    /** Shows the views of the options that exist and hides the others. */
    private static void showCount(int size, View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(i < size ? View.VISIBLE : View.GONE);
            }
        }
    }

    private static void setTexts(int size, List<QuestionBankDetailOutList> options, TextView... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null && i < size) {
                texts[i].setText(value(options, i));
            }
        }
    }

    private static void setImages(Context context, int size, List<QuestionBankDetailOutList> options, ImageView... images) {
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null && i < size) {
                Glide.with(context).load(value(options, i)).fitCenter().into(images[i]);
            }
        }
    }

    /** Marks the picked option and judges it. */
    private static int choose(String chosen, List<apiQuestion> questions, View... options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null) {
                options[i].setSelected(LETTERS[i].equalsIgnoreCase(chosen == null ? "" : chosen.trim()));
            }
        }
        if (questions == null || questions.isEmpty() || questions.get(0).getCorrectAnswer() == null || chosen == null) {
            return 0;
        }
        return questions.get(0).getCorrectAnswer().trim().equalsIgnoreCase(chosen.trim()) ? 1 : 0;
    }

    /** Text options in their rows. */
    public static void textChoseShow(int size, List<QuestionBankDetailOutList> options,
                                     TextView a, TextView b, TextView c, TextView d,
                                     View rowA, View rowB, View rowC, View rowD) {
        setTexts(size, options, a, b, c, d);
        showCount(size, rowA, rowB, rowC, rowD);
    }

    /** Picture options; the letter labels of C and D go with their pictures. */
    public static void imgChoseShow(Context context, int size, List<QuestionBankDetailOutList> options,
                                    ImageView a, ImageView b, ImageView c, View cIndex, ImageView d, View dIndex) {
        setImages(context, size, options, a, b, c, d);
        showCount(size, a, b, c, d);
        showCount(size, null, null, cIndex, dIndex);
    }

    /** Text options on coloured buttons; the letter labels of C and D go with their buttons. */
    public static void textBgChoseShow(Context context, int size, List<QuestionBankDetailOutList> options,
                                       TextView a, TextView b, TextView c, View cIndex, TextView d, View dIndex) {
        setTexts(size, options, a, b, c, d);
        showCount(size, a, b, c, d);
        showCount(size, null, null, cIndex, dIndex);
    }

    /** Text options on picture buttons. */
    public static void textImgBgChoseShow(int size, List<QuestionBankDetailOutList> options,
                                          TextView a, TextView b, TextView c, TextView d) {
        setTexts(size, options, a, b, c, d);
        showCount(size, a, b, c, d);
    }

    public static int textItemChangeShow(Context context, String chosen, List<apiQuestion> questions,
                                         TextView a, TextView b, TextView c, TextView d) {
        return choose(chosen, questions, a, b, c, d);
    }

    public static int imgItemChangeShow(Context context, String chosen, List<apiQuestion> questions,
                                        ImageView a, ImageView b, ImageView c, ImageView d) {
        return choose(chosen, questions, a, b, c, d);
    }

    public static int textBgItemChangeShow(Context context, String chosen, List<apiQuestion> questions,
                                           TextView a, TextView b, TextView c, TextView d) {
        return choose(chosen, questions, a, b, c, d);
    }

    public static int textImgBgItemChangeShow(Context context, String chosen, List<apiQuestion> questions,
                                              TextView a, TextView b, TextView c, TextView d) {
        return choose(chosen, questions, a, b, c, d);
    }
}
