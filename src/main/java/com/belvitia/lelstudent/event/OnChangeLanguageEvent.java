/*
 * Event object carrying the chosen app language as an int code.
 */
package com.belvitia.lelstudent.event;

/**
 * 描述: 修改app语言事件
 */
public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
