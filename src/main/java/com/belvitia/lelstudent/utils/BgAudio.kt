package com.belvitia.lelstudent.utils

import android.media.MediaPlayer
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** The LEP screens' background tracks (assets), one picked at random per screen. */
val lepBgAudios: Array<String> = arrayOf("backgroundcent.mp3", "onlineclassbg.mp3", "gameballbackmusic.mp3")

/** The Disney screen's background songs (assets). */
val DisneyAudios: Array<String> = arrayOf("big_english_song.mp3", "pic_gallery_bgm.mp3")

/**
 * A looping background track from the assets that plays while its screen is in front, pauses
 * when it goes to the back and is released with the screen.
 */
class BgAudio(private val activity: ComponentActivity, private val assetName: String) : LifecycleEventObserver {

    private var player: MediaPlayer? = null

    var leftVolume = 1f
        set(value) {
            field = value
            player?.setVolume(leftVolume, rightVolume)
        }

    var rightVolume = 1f
        set(value) {
            field = value
            player?.setVolume(leftVolume, rightVolume)
        }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> start()
            Lifecycle.Event.ON_PAUSE -> player?.takeIf { it.isPlaying }?.pause()
            Lifecycle.Event.ON_DESTROY -> {
                player?.release()
                player = null
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    private fun start() {
        val current = player
        if (current != null) {
            current.start()
            return
        }
        try {
            val created = MediaPlayer()
            activity.assets.openFd(assetName).use { fd ->
                created.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            created.isLooping = true
            created.setVolume(leftVolume, rightVolume)
            created.prepare()
            created.start()
            player = created
        } catch (e: Exception) {
            LogUtil.e("BgAudio", "$assetName: $e")
        }
    }
}

/** Plays [assetName] as the screen's background track. */
fun addBgAudio(activity: ComponentActivity, assetName: String): BgAudio {
    val audio = BgAudio(activity, assetName)
    activity.lifecycle.addObserver(audio)
    return audio
}

/** Plays one of [audios], picked at random, as the screen's background track. */
@JvmOverloads
fun ComponentActivity.addRandomBgAudio(audios: Array<String> = lepBgAudios): BgAudio = addBgAudio(this, audios.random())

@JvmName("addRandomBgAudioOf")
fun addRandomBgAudio(activity: ComponentActivity, audios: Array<String>): BgAudio = activity.addRandomBgAudio(audios)
