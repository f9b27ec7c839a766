/*
 * Types the string into the TextView one character at a time. Each call starts a new thread that
 * posts the first index characters to the view, sleeps for the delay and then calls itself with
 * index + 1, until the whole string is shown.
 */
package com.belvitia.lelstudent.utils.card_learn;

import android.widget.TextView;

public class TiaoZiUtil {
    private int position=0;
    private String s;
    private int length;
    private long time;
    private TextView tv;

    public TiaoZiUtil(final TextView tv, String s, long time){
        this.tv = tv;
        this.s=s;
        this.time=time;
        length=s.length();
    }

    private int CurrentIndex;

    public void startTv(final int index){
        new Thread(() -> {
            try {
                final String newS=s.substring(0,index);
                // A list row that left the window is another row's when it comes back: stop typing into it.
                if (index > 0 && !tv.isAttachedToWindow()) return;
                tv.post(() -> tv.setText(newS));
                Thread.sleep(time);
                CurrentIndex=index+1;
                // Recursion stops once index passes length, so substring never runs past the end;
                // startTv(0) begins with empty text.
                if(CurrentIndex<=length){
                    startTv(CurrentIndex);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
