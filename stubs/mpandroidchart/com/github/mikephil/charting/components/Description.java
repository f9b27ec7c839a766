// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description; the stand-in
// only keeps whether it is on (it draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
