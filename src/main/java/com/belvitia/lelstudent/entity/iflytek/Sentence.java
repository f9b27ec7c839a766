package com.belvitia.lelstudent.entity.iflytek;

import java.util.ArrayList;

/**
 * Nothing here keeps word_count equal to words.size(); words stays null until assigned.
 */
public class Sentence {
    public String content; //句子内容
    public int beg_pos; //句子起始位置
    public int end_pos; //句子结束位置
    public int index; // 句子的序号
    public float total_score; //句子得分
    public int time_len; //句子时长，单位毫秒
    public int word_count; //句子中单词的个数
    public ArrayList<Word> words; //词结构数组
}
