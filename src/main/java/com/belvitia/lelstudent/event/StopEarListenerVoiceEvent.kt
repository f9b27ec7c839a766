/*
 * Immutable payload with one flag, isStop, which is true unless set.
 */
package com.belvitia.lelstudent.event

data class StopEarListenerVoiceEvent(val isStop:Boolean=true)
