package com.belvitia.lelstudent.entity.iflytek;

/**
 * Base of the speech evaluation results; FinalResult extends it.
 */
public class Result {
}
