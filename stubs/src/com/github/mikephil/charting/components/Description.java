// Stand-in for MPAndroidChart: see com/github/mikephil/charting/charts/CombinedChart.java.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
