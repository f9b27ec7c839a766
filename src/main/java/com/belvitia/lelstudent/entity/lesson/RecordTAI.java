/*
 * Wraps the list of Phoneme results for a word recording; the setter keeps the caller's list
 * itself.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.util.List;

/**
 * 
 * 说明：单词录音返回数据实体
 */
public class RecordTAI {
	private List<Phoneme> wordlist;

	public List<Phoneme> getWordlist() {
		return wordlist;
	}

	public void setWordlist(List<Phoneme> wordlist) {
		this.wordlist = wordlist;
	}
}
