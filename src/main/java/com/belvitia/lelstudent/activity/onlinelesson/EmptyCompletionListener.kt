/*
 * A stateless singleton completion listener that ignores every MediaPlayer playback completion.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.media.MediaPlayer

object EmptyCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {}
}
