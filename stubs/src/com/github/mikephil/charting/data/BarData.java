// Stand-in for MPAndroidChart: see com/github/mikephil/charting/charts/CombinedChart.java.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * No bar width here; the chart fixes bars at 0.8 of a slot, where the library defaults to 0.85.
 */
public class BarData {
    private final List<BarDataSet> dataSets;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = List.of(dataSets);
    }

    public List<BarDataSet> getDataSets() { return dataSets; }
}
