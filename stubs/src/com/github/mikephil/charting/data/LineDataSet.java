// Stand-in for MPAndroidChart: see com/github/mikephil/charting/charts/CombinedChart.java.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Mode and circle settings are ignored: the chart draws straight segments without circles, even
 * for HORIZONTAL_BEZIER, which the library curves.
 */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor;
    private int highLightColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        fillColor = getColor();
        highLightColor = getColor();
    }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawCircles(boolean draw) {}
    public void setDrawCircleHole(boolean draw) {}
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {}
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
}
