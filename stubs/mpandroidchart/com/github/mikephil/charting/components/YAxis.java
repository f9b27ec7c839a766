// Stand-in for MPAndroidChart (com.github.mikephil.charting): the axis of the values (on a radar
// chart, the distance from the centre).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
