// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): what one recording reports, all on
// the main thread. A subclass overrides what it needs.
package com.stkouyu.listener;

public abstract class OnRecorderListener {

    /** The engine took the setting (false: it did not, and no recording starts). */
    public void onRecordInitialized(boolean isLegal) {
    }

    public void onStart() {
    }

    /** Recording began into the audio file at filePath. */
    public void onRecorderStarted(String filePath) {
    }

    public void onStartRecordFail(String msg) {
    }

    /** Every 100 ms: vadStatus 1 when voice is heard, else 0; volume 0..10. */
    public void onRecording(int vadStatus, int volume) {
    }

    /** Kept for listeners written for the older callback set; this engine does not report it. */
    public void onRecording(int volume) {
    }

    /** Every 100 ms: the milliseconds recorded so far and the loudness 0..10. */
    public void onTick(long elapsedMs, double volume) {
    }

    /** Not reported: this engine does not pause. */
    public void onPause() {
    }

    /** Kept for listeners written for the older callback set; this engine does not report it. */
    public void onRecorderCacheFilled(int size) {
    }

    public void onRecordEnd() {
    }

    public void onRecorderStopped(boolean isSuccess, int code) {
    }

    /** The result: JSON {refText, audioUrl, result: {overall, ..., words, warning}}. */
    public void onScore(String json) {
    }
}
