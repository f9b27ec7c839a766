// Stand-in for Unity's UnityPlayer (a host program that is not rebuilt here): a plain view that
// holds the soft-input text and state that SoftInputTask hands it, so that the project's code in
// this package compiles and runs.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private String inputString = "";
    private boolean softInputClosed;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** A task that the player runs on its own thread; a() does the work. */
    abstract class d implements Runnable {
        d(byte unused) {
        }

        public abstract void a();

        @Override
        public final void run() {
            a();
        }
    }

    static void access$9000(UnityPlayer player) {
        player.inputString = "";
    }

    void nativeSetInputString(String text) {
        inputString = text;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }
}
