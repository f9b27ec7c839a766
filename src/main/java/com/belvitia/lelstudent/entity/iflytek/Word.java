package com.belvitia.lelstudent.entity.iflytek;

import java.util.ArrayList;

public class Word {
    public int index; // 词在句子中的序号, 从0开始
    public int beg_pos; //词起始位置
    public int end_pos; //词结束位置
    public int time_len; //词时长，单位毫秒
    public float total_score; //词总得分
    public String content; //词内容
    public int global_index; //全局单词索引
    /**
     * This is a mask, so test it bit by bit with &: 2 and 8 can both be set, giving 10.
     */
    public int dp_message; //绝对异常标识的掩码，0：没有其他问题；2：结尾单词不完整；8：开头单词不完整；
    public String symbol; //词在原文中的前后符号
    public ArrayList<Syll> sylls; //音节结构数组
}
