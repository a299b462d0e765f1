/*
 * Draws the pie chart's values and entry labels, and pushes apart outside-slice labels that would
 * overlap. For each entry it finds the slice's middle angle. It then draws either a two-segment
 * leader line with text at its end, or text centred in the slice ring, plus an optional icon.
 * Outside labels are split into a left half (90–270°) and a right half. Within one data set,
 * findNearestLabelY compares each new label with those already placed on its side, and a label
 * that is too close is moved up on the left or down on the right.
 */
package com.zendenor.base.work.order.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * All geometry comes from the chart passed in (radius, hole, drawAngles, absoluteAngles), so this
 * only gives sensible output once the chart has computed its slice angles.
 */
internal class CustomPieChartRenderer(
    chart: PieChart,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?
) : PieChartRenderer(chart, animator, viewPortHandler) {
    private val entryLabelsPaint: Paint = Paint()
    /**
     * Row 0 of positions holds each label's unshifted Y and row 1 the Y it was drawn at. Returns
     * both for the label whose unshifted Y is closest to targetY. Example: row 0 = [120, 0, 300]
     * and targetY 140 give distances 20 and 160, so the result is [120, positions[1][0]].
     */
    private fun findNearestLabelY(positions: Array<FloatArray>, targetY: Float): FloatArray {
        val distances = ArrayList<Float>()
        val labelYs = ArrayList<Float>()
        val leftLabelY = ArrayList<Float>()
        for (i in positions[0].indices) {
            // A stored 0 marks a slot with no label yet, so a label whose Y is exactly 0 is also
            // skipped.
            if (positions[0][i] == 0f) continue
            distances.add(abs(positions[0][i] - targetY))
            labelYs.add(positions[0][i])
            leftLabelY.add(positions[1][i])
        }
        val res = floatArrayOf(0f, 0f)
        // Callers read a first element of 0 as "no neighbour" and keep their own Y.
        if (distances.size == 0) {
            return res
        }
        var min = distances[0]
        res[0] = labelYs[0]
        res[1] = leftLabelY[0]
        // The strict < keeps the earliest entry when two distances tie.
        for (i in distances.indices) {
            if (distances[i] < min) {
                min = distances[i]
                res[0] = labelYs[i]
                res[1] = leftLabelY[i]
            }
        }
        return res
    }

    /**
     * Only the bounds of this sample text are used: they set the vertical step (rectHeight)
     * between two outside labels that are pushed apart.
     */
    private val text="2.0%"

    override fun drawValues(c: Canvas) {
        val center: MPPointF = mChart.centerCircleBox
        val radius = mChart.radius
        // This is a var because rounded slice ends may shift the start angle below.
        var angle = mChart.rotationAngle
        val drawAngles: FloatArray = mChart.drawAngles
        val absoluteAngles: FloatArray = mChart.absoluteAngles
        // phaseX scales where each slice starts; phaseY scales the label's mid-angle during
        // animation.
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY
        val roundedRadius: Float
        val labelRadiusOffset: Float
        // With a hole, labels sit halfway across the ring. Example: radius 200 and hole 50% give
        // holeRadius 100, offset 50 and roundedRadius 150. The rounded-slice shift is then
        // 50·360/(2π·200) ≈ 14.3°.
        if (mChart.isDrawHoleEnabled) {
            val holeRatio = mChart.holeRadius / 100f
            val holeRadius = radius * holeRatio
            labelRadiusOffset = (radius - holeRadius) / 2f
            roundedRadius = radius - labelRadiusOffset
            if (!mChart.isDrawSlicesUnderHoleEnabled && mChart.isDrawRoundedSlicesEnabled) {
                // Shift the start angle to make room for the rounded slice ends
                angle += (labelRadiusOffset * 360f / (PI * 2.0 * radius)).toFloat()
            }
        } else {
            // Without a hole, labels sit at 64% of the radius. Example: radius 200 gives offset 72
            // and roundedRadius 128.
            val entryLabelOffset = radius / 10f * 3.6f
            labelRadiusOffset = entryLabelOffset
            roundedRadius = radius - entryLabelOffset
        }
        val data = mChart.data
        val dataSets = data.dataSets
        val yValueSum: Float = data.yValueSum
        val drawXOutside: Boolean = mChart.isDrawEntryLabelsEnabled
        // Paired with the restore at the end, so nothing drawn here leaves a lasting change to the
        // canvas state.
        c.save()
        // Horizontal gap between the end of the leader line and the text.
        val offset = Utils.convertDpToPixel(5f)
        // drawAngles and absoluteAngles are indexed across all data sets, so this counter is not
        // reset per data set.
        var xIndex = 0
        for (dataSetIndex in dataSets.indices) {
            val dataSet: IPieDataSet = dataSets[dataSetIndex]
            val drawYValues: Boolean = dataSet.isDrawValuesEnabled
            if (!drawYValues && !drawXOutside) continue
            val xPosition: PieDataSet.ValuePosition = dataSet.xValuePosition
            val yPosition: PieDataSet.ValuePosition = dataSet.yValuePosition
            applyValueTextStyle(dataSet)
            val rect = Rect()
            text.let { mValuePaint.getTextBounds(it, 0, it.length,rect) }
            mValuePaint.color=dataSet.getColor(dataSetIndex)
            // Sample text height × 1.4 is the step applied when a label collides with its
            // neighbour.
            val rectHeight =(rect.height() * 1.4f).toInt()//要检测的数据的高度+间距
            // One line height of text plus 4dp. It stacks value and entry label, and is added to
            // rectHeight to form the collision distance.
            val height = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f)
            val formatter: ValueFormatter = dataSet.valueFormatter
            val entryCount: Int = dataSet.entryCount
            mValueLinePaint.color = dataSet.valueLineColor
            mValueLinePaint.strokeWidth = Utils.convertDpToPixel(dataSet.valueLineWidth)
            val sliceSpace = getSliceSpace(dataSet)
            // Converted to pixels in place and returned to the pool after this data set's entries.
            val iconsOffset: MPPointF = MPPointF.getInstance(dataSet.iconsOffset)
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x)
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y)
            // Left-side label Ys for this data set: row 0 unshifted and row 1 as drawn. They are
            // all zeros at first, so zero means empty. nagLables does the same for the right side.
            var posLables = Array<FloatArray>(2) {
                FloatArray(entryCount)
            }
            var nagLables = Array<FloatArray>(2) {
                FloatArray(entryCount)
            }
            for (j in 0 until entryCount) {
                val entry: PieEntry = dataSet.getEntryForIndex(j)
                val sliceAngle = drawAngles[xIndex]
                // Starts where the previous slice ends. Adding half of the slice angle, less half
                // of the slice gap converted from arc length to degrees, puts the label at the
                // slice's middle.
                var angleOffset = if (xIndex == 0) 0f else absoluteAngles[xIndex - 1] * phaseX
                val sliceSpaceAngleOutside = sliceSpace / (roundedRadius * Utils.FDEG2RAD)
                angleOffset += (sliceAngle - sliceSpaceAngleOutside / 2f) / 2f
                val transformedAngle = angle + angleOffset * phaseY
                // In percent mode, for example, y 5 of a total of 250 becomes 2.
                var value = if (mChart.isUsePercentValuesEnabled) entry.y / yValueSum * 100f else entry.y
                val formattedValue = formatter.getPieLabel(value, entry)
                val entryLabel = entry.label
                val icon = entry.icon
                val sliceXBase = cos((transformedAngle * Utils.FDEG2RAD).toDouble()).toFloat()
                val sliceYBase = sin((transformedAngle * Utils.FDEG2RAD).toDouble()).toFloat()
                val drawXOutsideCond = drawXOutside && xPosition === PieDataSet.ValuePosition.OUTSIDE_SLICE
                val drawYOutsideCond = drawYValues && yPosition === PieDataSet.ValuePosition.OUTSIDE_SLICE
                val drawXInsideCond = drawXOutside && xPosition === PieDataSet.ValuePosition.INSIDE_SLICE
                val drawYInsideCond = drawYValues && yPosition === PieDataSet.ValuePosition.INSIDE_SLICE
                if (drawXOutsideCond || drawYOutsideCond) {
                    val valueLinePart1Length: Float = dataSet.valueLinePart1Length
                    val valueLinePart2Length: Float = dataSet.valueLinePart2Length
                    val valueLinePart1OffsetPercentage: Float
                    var line1Radius: Float
                    // The first leader segment starts at a fraction of the ring thickness from the
                    // hole edge. Example: radius 200, hole 100 and 75% give 175. Without a hole it
                    // is that fraction of the radius.
                    if (mChart.isDrawHoleEnabled) {
                        valueLinePart1OffsetPercentage = dataSet.valueLinePart1OffsetPercentage / 100f
                        val holeRadiusPercent = mChart.holeRadius / 100f
                        val holeRadius = radius * holeRadiusPercent
                        line1Radius = (radius - holeRadius) * valueLinePart1OffsetPercentage + holeRadius
                    } else {
                        valueLinePart1OffsetPercentage = dataSet.valueLinePart1OffsetPercentage / 100f
                        line1Radius = radius * valueLinePart1OffsetPercentage
                    }
                    // With variable length the horizontal segment is scaled by |sin angle|, so it
                    // is longest at the top and bottom and shrinks to nothing at 0° and 180°.
                    val line2Radius =
                        if (dataSet.isValueLineVariableLength) roundedRadius * valueLinePart2Length * abs(
                            sin(
                                (transformedAngle * Utils.FDEG2RAD).toDouble()
                            ).toFloat()
                        ) else roundedRadius * valueLinePart2Length
                    val polyline2BeginXCoordinate = center.x + line1Radius * sliceXBase
                    val polyline2BeginYCoordinate = center.y + line1Radius * sliceYBase
                    // The first segment ends valueLinePart1Length × roundedRadius beyond the
                    // ring's middle radius.
                    val pos2Radius = (1f+valueLinePart1Length)*roundedRadius
                    val polyline2EndXCoordinate = center.x + pos2Radius * sliceXBase
                    var polyline2EndYCoordinate = center.y + pos2Radius * sliceYBase
                    val polyline3XCoordinate: Float
                    val labelPosX: Float
                    val normalizedAngle = transformedAngle % 360.0
                    // The remainder can be negative for negative angles, and such angles take the
                    // right-hand branch.
                    if (normalizedAngle in 90.0..270.0) {
                            //左边
                        val leftLabelY =findNearestLabelY(posLables,polyline2EndYCoordinate)
                        // The unshifted Y is stored so later labels measure against where this one
                        // would have been. Example: neighbour at unshifted 300 and drawn at 300,
                        // new Y 310, height 20, rectHeight 17: |300−310| < 37, so the new Y
                        // becomes 300 − 17 = 283.
                        posLables[0][j]=polyline2EndYCoordinate
                        polyline2EndYCoordinate=if (leftLabelY[0] == 0f) {
                            polyline2EndYCoordinate
                        } else {
                            if (abs(leftLabelY[0]-polyline2EndYCoordinate)<(height+rectHeight)){
                                (leftLabelY[1]) - rectHeight
                            }else {
                                polyline2EndYCoordinate
                            }
                        }
                        polyline3XCoordinate = polyline2EndXCoordinate - line2Radius
                        labelPosX = polyline3XCoordinate-offset
                        mValuePaint.textAlign = Paint.Align.RIGHT
                        if (drawXOutsideCond) {
                            mEntryLabelsPaint.textAlign = Paint.Align.RIGHT
                        }
                        // The drawn Y is kept so the next colliding label steps on from the
                        // shifted position.
                        posLables[1][j]=polyline2EndYCoordinate
                    } else {
                        //右边
                        val rightLabelY =findNearestLabelY(nagLables,polyline2EndYCoordinate)
                        // On the right side collisions push the label down by rectHeight instead
                        // of up.
                        nagLables[0][j]=polyline2EndYCoordinate
                        polyline2EndYCoordinate = if (rightLabelY[0] == 0f) {
                            polyline2EndYCoordinate
                        } else {
                            if(abs(rightLabelY[0]-polyline2EndYCoordinate)<(height+rectHeight)){
                                (rightLabelY[1]) + rectHeight
                            }else {
                                polyline2EndYCoordinate
                            }
                        }
                        polyline3XCoordinate = polyline2EndXCoordinate + line2Radius
                        labelPosX = polyline3XCoordinate+offset
                        mValuePaint.textAlign = Paint.Align.LEFT
                        if (drawXOutsideCond) {
                            mEntryLabelsPaint.textAlign = Paint.Align.LEFT
                        }
                        nagLables[1][j]=polyline2EndYCoordinate
                    }
                    val avoidLabelOverlap = j < data.entryCount
                    // The second segment is horizontal at the (possibly shifted) Y, so the first
                    // segment bends to reach it.
                    if (dataSet.valueLineColor != 0x112233) {
                        if (dataSet.isUsingSliceColorAsValueLineColor) {
                            mValueLinePaint.color = dataSet.getColor(j)
                        }
                        c.drawLine(
                            polyline2BeginXCoordinate,
                            polyline2BeginYCoordinate,
                            polyline2EndXCoordinate,
                            polyline2EndYCoordinate,
                            mValueLinePaint
                        )
                        c.drawLine(
                            polyline2EndXCoordinate,
                            polyline2EndYCoordinate,
                            polyline3XCoordinate,
                            polyline2EndYCoordinate,
                            mValueLinePaint
                        )
                    }
                    // With both texts, the value sits at the line's Y and the entry label one line
                    // height below. A single text is lowered by half a line height.
                    if (drawXOutsideCond && drawYOutsideCond) {
                        drawValue(c, formattedValue, labelPosX, polyline2EndYCoordinate, dataSet.getValueTextColor(j))
                        if (j < data.entryCount && entryLabel != null) {
                            drawEntryLabel(c, entryLabel, labelPosX, polyline2EndYCoordinate + height)
                        }
                    } else if (drawXOutsideCond) {
                        if (avoidLabelOverlap && entryLabel != null) drawEntryLabel(
                            c,
                            entryLabel,
                            labelPosX,
                            polyline2EndYCoordinate + height / 2f
                        )
                    } else if (drawYOutsideCond) {
                        drawValue(c, formattedValue, labelPosX, polyline2EndYCoordinate + height / 2f, dataSet.getValueTextColor(j))
                    }
                }
                // Inside text is centred on the ring's middle radius along the slice's mid-angle.
                if (drawXInsideCond || drawYInsideCond) {
                    val x = roundedRadius * sliceXBase + center.x
                    val y = roundedRadius * sliceYBase + center.y
                    mValuePaint.textAlign = Paint.Align.CENTER

                    // draw everything, depending on settings
                    if (drawXInsideCond && drawYInsideCond) {
                        drawValue(c, formattedValue, x, y, dataSet.getValueTextColor(j))
                        if (j < data.entryCount && entryLabel != null) {
                            drawEntryLabel(c, entryLabel, x, y + height)
                        }
                    } else if (drawXInsideCond) {
                        if (j < data.entryCount && entryLabel != null) {
                            drawEntryLabel(c, entryLabel, x, y + height / 2f)
                        }
                    } else if (drawYInsideCond) {
                        drawValue(c, formattedValue, x, y + height / 2f, dataSet.getValueTextColor(j))
                    }
                }
                if (icon != null && dataSet.isDrawIconsEnabled) {
                    // iconsOffset.y extends the radius, while iconsOffset.x is added to the
                    // vertical position.
                    val x2 = (roundedRadius + iconsOffset.y) * sliceXBase + center.x
                    var y2 = (roundedRadius + iconsOffset.y) * sliceYBase + center.y
                    y2 += iconsOffset.x
                    Utils.drawImage(
                        c,
                        icon,
                        x2.toInt(),
                        y2.toInt(),
                        icon.intrinsicWidth,
                        icon.intrinsicHeight
                    )
                }
                // Advanced only for entries that reach the end of this loop.
                xIndex++
            }
            MPPointF.recycleInstance(iconsOffset)
        }
        MPPointF.recycleInstance(center)
        c.restore()
    }
}
