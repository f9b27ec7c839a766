package com.belvitia.lelstudent.view.chimney;

/**
 * Reports each new fall's audio URL and switches clicking on or off.
 */
public interface FallCubeListener {
    void onFallClickChanege(boolean z);

    void onFallStart(String str);
}
