package com.belvitia.lelstudent.launch;

import android.content.ClipData;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * The phone's drag and drop for Android's View: Robolectric's windows have no display surface, so
 * View.startDragAndDrop (and startDrag) refused every drag. Here the phone's system takes the drag as
 * a phone does: it is accepted and kept until the finger (AppDriver.drag) moves it and drops it,
 * through the window's drag events. Static, so that it stands for every view, whatever its shadow.
 * Registered in robolectric.properties.
 */
@Implements(View.class)
public class PhoneView extends ShadowView {
    /** A drag that the app started: its data and local state. */
    static final class Drag {
        final ClipData data;
        final Object state;

        Drag(ClipData data, Object state) {
            this.data = data;
            this.state = state;
        }
    }

    static Drag started;

    @Implementation
    protected static boolean startDragAndDrop(ClipData data, View.DragShadowBuilder shadow, Object state, int flags) {
        started = new Drag(data, state);
        return true;
    }
}
