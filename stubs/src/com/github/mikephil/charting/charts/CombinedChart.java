// Stand-in for MPAndroidChart's CombinedChart, which no registry here serves: only the members the
// app calls. It keeps the settings it is given and draws its data plainly: the line (filled when
// asked), volume bars when bar data is set, x-axis labels from the axis' ValueFormatter and the
// no-data text when empty. A touch highlights the nearest entry and draws the MarkerView beside it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.List;

/**
 * Extends View instead of the library's ViewGroup-based chart and draws only the first line and
 * first bar data set, with no value labels, y-axis labels, legend, description or grid, unlike the
 * library, which draws all of these by default. Drag, pinch zoom and full-bar highlighting are
 * stored or ignored; touches only move the highlight.
 */
public class CombinedChart extends View {
    /**
     * The library's enum also has BUBBLE, CANDLE and SCATTER.
     */
    public enum DrawOrder { BAR, LINE }

    private static final int X_LABELS = 4;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private DrawOrder[] drawOrder = DrawOrder.values();
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean highlightFullBarEnabled;
    private String noDataText = "No chart data available.";
    private MarkerView marker;
    private CombinedData data;
    private Entry highlighted;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public DrawOrder[] getDrawOrder() { return drawOrder; }
    public void setDrawOrder(DrawOrder[] order) { drawOrder = order; }
    /**
     * Grid background, scale, bar shadow and value-above-bar setters do nothing here.
     */
    public void setDrawGridBackground(boolean enabled) {}
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) {}
    public void setDrawBarShadow(boolean enabled) {}
    public boolean isHighlightFullBarEnabled() { return highlightFullBarEnabled; }
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBarEnabled = enabled; }
    public void setDrawValueAboveBar(boolean enabled) {}
    public void setNoDataText(String text) { noDataText = text; }
    public MarkerView getMarker() { return marker; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public CombinedData getData() { return data; }

    public void setData(CombinedData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    private List<Entry> lineEntries() {
        if (data == null || data.getLineData() == null || data.getLineData().getDataSets().isEmpty()) return List.of();
        return data.getLineData().getDataSets().get(0).getEntries();
    }

    private BarDataSet barSet() {
        if (data == null || data.getBarData() == null || data.getBarData().getDataSets().isEmpty()) return null;
        return data.getBarData().getDataSets().get(0);
    }

    private float left() { return 8 * density; }
    private float right() { return getWidth() - 8 * density; }
    private float top() { return 8 * density; }
    private float bottom() { return getHeight() - 20 * density; }

    private float xPx(float x, int count) {
        return count < 2 ? (left() + right()) / 2 : left() + (right() - left()) * x / (count - 1);
    }

    /** Pixel y of a value on an axis spanning min..max, with the axis' top and bottom space. */
    private float yPx(float value, float min, float max, YAxis axis) {
        float range = max - min == 0 ? Math.max(Math.abs(max), 1f) : max - min;
        float low = Float.isNaN(axis.getAxisMinimum()) ? min - range * axis.getSpaceBottom() / 100 : axis.getAxisMinimum();
        float high = max + range * axis.getSpaceTop() / 100;
        return bottom() - (bottom() - top()) * (value - low) / (high - low);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> line = lineEntries();
        BarDataSet bars = barSet();
        paint.setTextSize(12 * density);
        if (line.isEmpty() && (bars == null || bars.getEntries().isEmpty())) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        int count = Math.max(line.size(), bars == null ? 0 : bars.getEntries().size());
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && bars != null) drawBars(canvas, bars, count);
            if (order == DrawOrder.LINE && !line.isEmpty()) drawLine(canvas, data.getLineData().getDataSets().get(0), count);
        }
        // Labels sit at five evenly spaced positions along the bottom whatever the XAxis position
        // says, while the library places them by its label count and position.
        if (xAxis.isEnabled()) drawXLabels(canvas, count);
        if (highlighted != null) drawHighlight(canvas, line, count);
    }

    private void drawBars(Canvas canvas, BarDataSet set, int count) {
        List<BarEntry> entries = set.getEntries();
        float max = 0f;
        for (BarEntry e : entries) max = Math.max(max, e.getY());
        float half = (right() - left()) / Math.max(count, 1) * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            paint.setColor(set.getColor(i));
            float x = xPx(e.getX(), count);
            canvas.drawRect(x - half, yPx(e.getY(), 0f, max, axisRight), x + half, bottom(), paint);
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, int count) {
        List<Entry> entries = set.getEntries();
        float[] range = yRange(entries);
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xPx(e.getX(), count), y = yPx(e.getY(), range[0], range[1], axisLeft);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xPx(entries.get(entries.size() - 1).getX(), count), bottom());
            fill.lineTo(xPx(entries.get(0).getX(), count), bottom());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
    }

    private static float[] yRange(List<Entry> entries) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getY());
            max = Math.max(max, e.getY());
        }
        return new float[] {min, max};
    }

    private void drawXLabels(Canvas canvas, int count) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i <= X_LABELS; i++) {
            float x = Math.round((count - 1) * i / (float) X_LABELS);
            String label = xAxis.getValueFormatter() == null ? String.valueOf(x) : xAxis.getValueFormatter().getAxisLabel(x, xAxis);
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == X_LABELS ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(label, xPx(x, count), getHeight() - 4 * density, paint);
        }
    }

    private void drawHighlight(Canvas canvas, List<Entry> line, int count) {
        float[] range = yRange(line);
        float x = xPx(highlighted.getX(), count), y = yPx(highlighted.getY(), range[0], range[1], axisLeft);
        LineDataSet set = data.getLineData().getDataSets().get(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, top(), x, bottom(), paint);
        if (marker == null) return;
        marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), 0));
        MPPointF offset = marker.getOffset();
        float mx = Math.max(0, Math.min(x + offset.x, getWidth() - marker.getWidth()));
        float my = Math.max(0, Math.min(y + offset.y, getHeight() - marker.getHeight()));
        canvas.save();
        canvas.translate(mx, my);
        marker.draw(canvas);
        canvas.restore();
    }

    /** Highlights the line entry nearest to the touch. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> line = lineEntries();
        if (!touchEnabled || line.isEmpty()) return false;
        // A highlight is set on every down and move and stays until setData; the library
        // highlights on tap and clears it on a second tap of the same entry.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            Entry nearest = line.get(0);
            for (Entry e : line) {
                if (Math.abs(xPx(e.getX(), line.size()) - event.getX()) < Math.abs(xPx(nearest.getX(), line.size()) - event.getX())) nearest = e;
            }
            highlighted = nearest;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
        return true;
    }
}
