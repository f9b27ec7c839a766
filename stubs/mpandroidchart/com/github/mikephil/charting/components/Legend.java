// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's legend; the stand-in only
// keeps whether it is on (it draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
