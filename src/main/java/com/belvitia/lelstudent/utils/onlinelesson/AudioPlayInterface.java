/*
 * Callbacks fired when the player finishes preparing and when playback completes.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

public interface AudioPlayInterface {
    void setPlayOnCompletion();
    void setPlayOnPrepared();
}
