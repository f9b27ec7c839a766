// Stand-in for MPAndroidChart (com.github.mikephil.charting): one value of a radar chart.
package com.github.mikephil.charting.data;

public class RadarEntry {
    private final float value;

    public RadarEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
