/*
 * Adds a return code and an overall score to Result; toString prints both with Chinese labels.
 */
package com.belvitia.lelstudent.entity.iflytek;

public class FinalResult extends Result{
    public int ret;//返回值
    public float total_score;//总分

    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
