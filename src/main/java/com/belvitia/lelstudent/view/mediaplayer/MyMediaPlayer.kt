/*
 * A MediaPlayer whose isPlaying returns false unless prepare or prepareAsync has been called since
 * the last reset or release, so the platform query is made only within that window.
 */
package com.belvitia.lelstudent.view.mediaplayer

import android.media.MediaPlayer
import java.io.IOException

class MyMediaPlayer:MediaPlayer()
{
    var enableInvokePlaying:Boolean = false

    @Throws(IOException::class)
    override fun prepare()
    {
        super.prepare()
        enableInvokePlaying = true
    }

    override fun prepareAsync()
    {
        // The flag is set as soon as the asynchronous call returns, before preparation has
        // finished.
        super.prepareAsync()
        enableInvokePlaying = true
    }

    override fun isPlaying():Boolean
    {
        if (enableInvokePlaying)
            return super.isPlaying()
        else
            return false
    }

    override fun reset()
    {
        super.reset()
        enableInvokePlaying = false
    }

    override fun release()
    {
        super.release()
        enableInvokePlaying = false
    }
}
