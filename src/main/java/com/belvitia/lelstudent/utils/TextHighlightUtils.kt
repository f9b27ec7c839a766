/*
 * Builds a SpannableStringBuilder over a sentence and paints a yellow background on one
 * whole-word, case-insensitive occurrence of each listed word or phrase. The entries are trimmed,
 * blank ones are dropped, and longer ones are tried first, so a phrase claims its span before any
 * shorter word inside it. Each painted range is recorded, and a match that overlaps a recorded
 * range is passed over in favour of a later one.
 */
package com.belvitia.lelstudent.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan

/**
 * 句子背景高亮的公共方法
 * 对句子中出现的单词以黄色背景高亮显示。
 *
 */
object TextHighlightUtils {
    /**
     * 在 [text] 中对 [words] 中出现的单词（大小写不敏感、单词边界匹配）以黄色背景高亮。
     *
     * @param text 待高亮的句子文本
     * @param words 使用词列表（可为单词或短语），为空列表时不做任何高亮
     * @param highlightedSet 已高亮过的单词集合（多次调用可累积）；若为 null 则内部新建
     * @return 设置好背景色的 SpannableStringBuilder
     */
    fun highlightWords(
        text: String,
        words: List<String>,
        highlightedSet: MutableSet<String>? = null
    ): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(text)
        // A caller-supplied set carries over between calls, so a word painted in an earlier
        // sentence is skipped here. The check uses the exact case of the trimmed word.
        val highlightedWords = highlightedSet ?: mutableSetOf()
        val highlightedRanges = mutableListOf<IntRange>()
        val wordDataList = words
            .map { it.trim() }
            .filter { it.isNotBlank() }
            // 先按长度降序，确保短语优先于其子词
            .sortedByDescending { it.length }

        wordDataList.forEach { targetWord ->
            val highlightLength = targetWord.length
            if (highlightedWords.contains(targetWord)) return@forEach

            var startIndex = 0
            while (startIndex <= text.length - highlightLength) {
                if (text.regionMatches(startIndex, targetWord, 0, highlightLength, ignoreCase = true)) {
                    val endIndex = startIndex + highlightLength

                    // A trailing 's' followed by a non-letter or the end of the text still counts
                    // as a boundary, so "apple" matches inside "apples.".
                    val isWordBoundary = (text.drop(endIndex).firstOrNull()?.isLetter() != true)
                            || (text[endIndex] == 's' && (endIndex + 1 == text.length || !text[endIndex + 1].isLetter()))

                    if ((startIndex == 0 || !text[startIndex - 1].isLetter()) && isWordBoundary) {
                        val range = startIndex until endIndex
                        val isOverlapping = highlightedRanges.any {
                            range.first <= it.last && range.last >= it.first
                        }

                        if (!isOverlapping) {
                            spannableString.setSpan(
                                BackgroundColorSpan(Color.parseColor("#FFE923")),
                                range.first,
                                range.last + 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            highlightedRanges.add(range)
                            highlightedWords.add(targetWord)
                            // The scan stops at the first painted occurrence, while an overlapping
                            // match lets it go on. Example: in "Apple pie and apples." with
                            // ["apple", "apple pie"], the phrase takes 0..8, "apple" at 0 overlaps
                            // it, and 14..18 gets painted.
                            break
                        }
                    }
                }
                startIndex++
            }
        }
        return spannableString
    }
}
