/*
 * Wraps a combined chart of a price line and optional volume bars, together with a period
 * selector, a progress bar and a no-data label. The host calls init once with the starting period
 * to build the selector, then passes quotes to show. Each quote becomes one point whose x is its
 * index in the list. The view keeps the last list in quotes, and the inner axis formatter and
 * touch marker read it to turn an x index back into a date and a price. Tapping a period moves the
 * highlight and reports the matching ChartPeriodType to the listener set through setListener.
 */
package com.norsarix.cryptocurrencies_brief.ui.views.finance_chart

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItemQuote

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class FinanceChartView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val greenColor = resources.getColor(R.color.green)
    private val redColor = resources.getColor(R.color.red)
    private val neutralColor = resources.getColor(R.color.transparent_white)
    private val mediumGreen = resources.getColor(R.color.medium_green)
    private val blue = resources.getColor(R.color.purple_500)
    private val black = resources.getColor(R.color.black)
    private val red = resources.getColor(R.color.red)
    private val textColor = resources.getColor(R.color.quantum_black_text)

    private val chart: CombinedChart
    private val progressBar: ProgressBar
    private val rvChartPeriods: RecyclerView
    private val txtNoData: TextView

    private var adapter: ChartPeriodsAdapter? = null
    private var listener: OnChangePeriodListener? = null
    /**
     * Holds the last list passed to show. The axis formatter and the marker index into it by x
     * value, so it must match the entries currently on the chart.
     */
    private var quotes: List<MarketItemQuote> = listOf()

    init {
        inflate(context, R.layout.view_finance_chart, this)
        chart = findViewById(R.id.chart)
        progressBar = findViewById(R.id.progress_bar)
        rvChartPeriods = findViewById(R.id.rv_chart_periods)
        txtNoData = findViewById(R.id.txt_no_data)
    }

    /**
     * Hides the no-data label when loading starts but leaves it alone when loading stops; show
     * sets it from the quote count.
     */
    fun setLoading(isLoading: Boolean) {
        progressBar.isVisible = isLoading
        if (isLoading) {
            txtNoData.isVisible = false
        }
    }

    fun setListener(listener: OnChangePeriodListener) {
        this.listener = listener
    }

    /**
     * Builds the selector from every ChartPeriodType in declaration order, so an adapter position
     * equals the period's ordinal. The listener field is read at click time, so setListener may be
     * called before or after this.
     */
    fun init(period: ChartPeriodType) {
        adapter = ChartPeriodsAdapter(
            context,
            ChartPeriodType.values().map { it.title }.toMutableList(),
            period.ordinal,
            object : ChartPeriodsAdapter.OnItemClickListener {
                override fun onClick(position: Int) {
                    // The view moves the highlight itself before notifying, so the selector
                    // updates even when no listener is set.
                    adapter?.setSelected(position)
                    listener?.onChange(ChartPeriodType.values()[position])
                }
            }
        )
        rvChartPeriods.adapter = adapter
    }

    fun show(
        quotes: List<MarketItemQuote>,
        period: ChartPeriodType,
        currency: String?,
        withVolumes: Boolean = false
    ) {
        // Stored before the data is built and assigned, so the formatter and marker, which read
        // quotes while the chart draws, see the same list as the entries.
        this.quotes = quotes

        val lineData = toLineData(quotes)
        val combinedData = CombinedData()
        combinedData.setData(lineData)
        if (withVolumes) {
            combinedData.setData(toBarData(quotes))
        }

        // An empty list shows the custom label; setNoDataText below covers the chart's own empty
        // state.
        txtNoData.isVisible = quotes.isEmpty()
        // Bars are drawn first so the price line stays on top of the volumes.
        chart.drawOrder = arrayOf(
            CombinedChart.DrawOrder.BAR,
            CombinedChart.DrawOrder.LINE
        )
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.valueFormatter = DateValueFormatter(period.xDateFormat)
        chart.xAxis.textColor = textColor
        // The right axis carries the volumes and starts at zero. A spaceTop of 200 percent of the
        // range keeps the tallest bar to about a third of the height, leaving room for the line.
        // The axis is disabled, so it draws nothing while still scaling the bars.
        chart.axisRight.axisMinimum = 0f
        chart.axisRight.spaceTop = 200f
        chart.axisRight.setEnabled(false)
        chart.axisRight.textColor = textColor
        // Adds a fifth of the price range below the lowest price.
        chart.axisLeft.spaceBottom = 20f
        chart.axisLeft.textColor = textColor
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setDrawGridBackground(false)
        // Touch stays on for highlighting and the marker, while dragging and scaling are off.
        chart.setTouchEnabled(true)
        chart.isDragEnabled = false
        chart.setScaleEnabled(false)
        chart.setDrawBarShadow(false)
        chart.isHighlightFullBarEnabled = false
        chart.setDrawValueAboveBar(false)
        chart.setNoDataText(context.getString(R.string.label_no_data))

        // A new marker is made on each call so that it carries this period's marker date format
        // and currency.
        val marker = ChartMarkerView(context, R.layout.view_chart_marker, period.markerDateFormat, currency)
        marker.setChartView(chart)
        chart.marker = marker

        chart.data = combinedData
        chart.postInvalidate()
    }

    private fun toLineData(quotes: List<MarketItemQuote>): LineData {
        // x is the list index rather than a timestamp, so points are evenly spaced whatever the
        // gaps between quote dates.
        val entries = quotes.mapIndexed { i, q -> Entry(i.toFloat(), q.price.toFloat()) }
        val set1 = LineDataSet(entries, "")
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.lineWidth = 1.8f
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        set1.enableDashedHighlightLine(10f, 5f, 0f)
        set1.setDrawFilled(true)
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = mediumGreen
        set1.highLightColor = textColor
        set1.fillColor = mediumGreen
        return LineData(set1)
    }

    private fun toBarData(quotes: List<MarketItemQuote>): BarData {
        // Uses the same index-based x as the line, so each bar sits under its price point.
        val entries = quotes.mapIndexed { i, q -> BarEntry(i.toFloat(), q.volume.toFloat()) }
        val set = BarDataSet(entries, "")
        set.isHighlightEnabled = false
        set.setDrawValues(false)
        // Bar color reflects whether the price rose against the previous quote
        val colors = quotes.mapIndexed { i, q ->
            val prev = quotes.getOrNull(i - 1)?.price ?: 0.0
            // The first quote has no predecessor and compares against 0.0, so it is blue for any
            // non-negative price. For example, prices 10, 12 and 11 give blue, blue and red.
            if (q.price >= prev) blue else red
        }
        set.axisDependency = YAxis.AxisDependency.RIGHT
        set.colors = colors
        return BarData(set)
    }

    interface OnChangePeriodListener {
        fun onChange(period: ChartPeriodType)
    }

    /**
     * Each period pairs a selector label with a short format for x-axis ticks and a longer one for
     * the touch marker; declaration order is the order shown in the selector.
     */
    enum class ChartPeriodType(
        val title: String,
        val xDateFormat: DateFormat,
        val markerDateFormat: DateFormat
    ) {
        DAY1(
            "1Д",
            SimpleDateFormat("HH:mm", Locale.getDefault()),
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        ),
        DAY5(
            "5Д",
            SimpleDateFormat("dd.MM", Locale.getDefault()),
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        ),
        MONTH1(
            "1М",
            SimpleDateFormat("dd.MM", Locale.getDefault()),
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        ),
        MONTH3(
            "3М",
            SimpleDateFormat("dd.MM", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        ),
        MONTH6(
            "6М",
            SimpleDateFormat("dd.MM", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        ),
        YEAR1(
            "1Г",
            SimpleDateFormat("dd.MM", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        ),
        YEAR3(
            "3Г",
            SimpleDateFormat("yyyy", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        ),
        YEAR5(
            "5Л",
            SimpleDateFormat("yyyy", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        ),
        ALL(
            "ВСЕ",
            SimpleDateFormat("yyyy", Locale.getDefault()),
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        )
    }

    inner class DateValueFormatter(private val format: DateFormat) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase): String {
            // The axis value is truncated to a quote index, so 2.7 reads quote 2. Indices outside
            // quotes give a blank label.
            val date = quotes.getOrNull(value.toInt())?.date ?: return ""
            return format.format(date)
        }
    }

    inner class ChartMarkerView(
        context: Context,
        layoutResource: Int,
        private val format: DateFormat,
        private val currency: String?
    ) : MarkerView(context, layoutResource) {

        private val txtContent: TextView = findViewById(R.id.txt_content)
        private val txtPercent: TextView = findViewById(R.id.txt_percent)
        private val txtDate: TextView = findViewById(R.id.txt_date)

        override fun refreshContent(e: Entry, highlight: Highlight) {
            // Whole prices print without a fractional part: a y of 42.0 shows as 42, while 42.5
            // stays 42.5.
            val value: Number = if (e.y == e.y.toInt().toFloat()) e.y.toInt() else e.y
            val quote = quotes.getOrNull(e.x.toInt())
            val date = quote?.date?.let { format.format(it) } ?: ""
            val firstPrice = quotes.getOrNull(0)?.price ?: 0.0
            // The change is measured from the first quote in the list: a first price of 100 and a
            // touched price of 110 give 10.00 %.
            val percent = (((quote?.price ?: 0.0) - firstPrice) / firstPrice) * 100
            // For bar entries the price and percent are hidden, leaving only the date.
            val isBar = e is BarEntry

            txtContent.isVisible = !isBar
            txtPercent.isVisible = !isBar
            txtContent.text = if (currency != null) "$value $currency" else value.toString()
            txtPercent.text = "%.2f %%".format(percent)
            txtPercent.setTextColor(
                when {
                    percent == 0.0 -> neutralColor
                    percent > 0.0 -> greenColor
                    else -> redColor
                }
            )
            txtDate.text = date

            // The superclass call comes after the texts are set, so the marker is measured and
            // laid out with its new content.
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Shifts the marker left by half its width and up by its height plus 40, which centres
            // it above the touched point with a gap.
            return MPPointF((-(width / 2)).toFloat(), (-height - 40).toFloat())
        }
    }
}
