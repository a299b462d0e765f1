/*
 * Displays a list of OrderTypeAverageEntity items as a donut chart, or an empty-state image when
 * the list is null or empty. The chart is built lazily on the first non-empty bind and inserted at
 * index 0, beneath the image added in init. pieChartView returns null until then, so an empty bind
 * before that point only shows the image. Each non-empty bind hides the image, shows the chart and
 * has showData replace its data with one slice per item.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.utils.app.getColorWithAlpha
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlin.LazyThreadSafetyMode

class MyPieChart constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {
    private val emptyImage = ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.drawable.base_svg_pie_chart_empty)
    }
    /**
     * Building the chart also adds it to this layout, so value must be read once before
     * pieChartView returns anything; the legend and entry labels are off, and values are drawn
     * outside the slices by the formatter instead.
     */
    private val pieChart: Lazy<CustomPieChart> = lazy(LazyThreadSafetyMode.NONE) {
        CustomPieChart(context).apply {
            setUsePercentValues(false)
            description.isEnabled = false
            setExtraOffsets(15f, 10f, 15f, 10f)
            dragDecelerationFrictionCoef = 0.95f
            isDrawHoleEnabled = true
            setHoleColor(Color.WHITE)
            isDragDecelerationEnabled = false
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(110)
            holeRadius = 65f
            transparentCircleRadius = 70f
            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            setDrawEntryLabels(false)
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                setDrawInside(false)
                isEnabled = false
            }
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            this@MyPieChart.addView(this, 0)
        }
    }

    // The chart is only returned once it has been created
    private val pieChartView: CustomPieChart?
        get() = if (pieChart.isInitialized()) pieChart.value else null

    private val textColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        context.getColorWithAlpha(R.color.c12, 0.65f)
    }

    init {
        addView(emptyImage)
    }

    fun bind(entries: List<OrderTypeAverageEntity>?) {
        if (entries.isNullOrEmpty()) {
            emptyImage.visibility = View.VISIBLE
            pieChartView?.visibility = View.GONE
        } else {
            // Reading value here forces the lazy creation, so the null-safe calls below act on a
            // real chart instead of being skipped.
            pieChart.value
            emptyImage.visibility = View.GONE
            pieChartView?.visibility = View.VISIBLE
            showData(entries)
        }
    }


    /**
     * 根据列表构造出饼状图的数据
     */
    private fun showData(list: List<OrderTypeAverageEntity>) {
        val entries = ArrayList<PieEntry>(list.size)
        // A null rate becomes a zero-size slice, keeping one entry per list item; each entry carries
        // its item, from which the formatter takes the slice's label.
        list.forEach { e ->
            entries.add(PieEntry(e.rate ?: 0F, e))
        }
        val dataSet = PieDataSet(entries, "Election Results")
        dataSet.apply {
            sliceSpace = 1F
            selectionShift = 3F
            // The chart library cycles through this color list by slice index, so a list shorter
            // than the entries repeats its colors.
            colors = BaseConfig.pieColors
            // 指示线百分比
            valueLinePart1OffsetPercentage = 100F
            // 值forma化
            valueFormatter = PieLabelFormatter(list)
            valueTextSize = 11F
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            // 值的字体颜色
            valueTextColor = textColor
            // 指示线颜色
            valueLineColor = textColor
        }
        // A 270 degree rotation starts the first slice at the top; highlightValues(null) clears
        // any selection left over from earlier data, and the animation runs 700 ms on both axes.
        pieChartView?.rotationAngle = 270F
        pieChartView?.data = PieData(dataSet)
        pieChartView?.highlightValues(null)
        pieChartView?.animateXY(700, 700)
    }

}
