// Stand-in for MPAndroidChart (com.github.mikephil.charting): the axis of the entries (on a radar
// chart, the labels around the web).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
