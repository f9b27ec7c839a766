/*
 * Base for a slot that collects cards up to a capacity set by the subclass through isFull. add
 * refuses a card when the slot is full. reset clears the cards and hides the cube views but keeps
 * them, while release drops both.
 */
package com.belvitia.lelstudent.view.chimney;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseChimneyItemHelper {
    ArrayList<CubeData> list = new ArrayList<>();
    ArrayList<BaseCube> views = new ArrayList<>();

    public abstract boolean isFull();

    protected boolean add(CubeData cubeData) {
        if (isFull()) {
            return false;
        }
        this.list.add(cubeData);
        return true;
    }

    public void reset() {
        this.list.clear();
        resetView();
    }

    /**
     * Null entries in views are skipped, and hidden cubes stay INVISIBLE so they keep their layout
     * space.
     */
    protected void resetView() {
        Iterator<BaseCube> it = this.views.iterator();
        while (it.hasNext()) {
            BaseCube next = it.next();
            if (next != null) {
                next.hide();
            }
        }
    }

    public void release() {
        this.views.clear();
        this.list.clear();
    }
}
