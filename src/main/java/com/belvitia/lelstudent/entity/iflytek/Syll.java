package com.belvitia.lelstudent.entity.iflytek;

/**
 * A syllable of an evaluated word.
 */
public class Syll {

    public String content; //音节内容
    public String symbol; //音标
    public int beg_pos; //起始位置
    public int end_pos; //结束位置
}
