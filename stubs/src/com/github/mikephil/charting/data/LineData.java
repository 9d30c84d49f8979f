// Stand-in for MPAndroidChart: see com/github/mikephil/charting/charts/CombinedChart.java.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        // List.of gives an unmodifiable list that rejects null sets, unlike MPAndroidChart's
        // growable list.
        this.dataSets = List.of(dataSets);
    }

    public List<LineDataSet> getDataSets() { return dataSets; }
}
