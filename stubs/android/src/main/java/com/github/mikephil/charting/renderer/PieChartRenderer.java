// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers. It draws the slices as plain arcs, the hole, and each
// entry's value and label; it is not the library's renderer.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws a {@link PieChart}: {@link #drawData} the slices, {@link #drawExtras} the hole and
 * {@link #drawValues} the values and entry labels, each through {@link #drawValue} and
 * {@link #drawEntryLabel}.
 */
public class PieChartRenderer {

    protected PieChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected Paint mValueLinePaint;
    protected Paint mEntryLabelsPaint;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;

    private final RectF mArcBox = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));

        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);

        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));

        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setStyle(Paint.Style.FILL);

        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
    }

    /** Each slice as an arc, a highlighted one moved out by the data set's selection shift. */
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) return;
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotation = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        List<IPieDataSet> dataSets = data.getDataSets();
        int xIndex = 0;
        for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {
            IPieDataSet dataSet = dataSets.get(dataSetIndex);
            float sliceSpace = getSliceSpace(dataSet);
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                float sliceAngle = drawAngles[xIndex];
                float startAngle = rotation + (xIndex == 0 ? 0f : absoluteAngles[xIndex - 1] * phaseX) * phaseY;
                float sweepAngle = sliceAngle * phaseY;
                float r = radius;
                if (mChart.needsHighlight(xIndex)) r += dataSet.getSelectionShift();
                float spaceAngle = radius > 0f ? sliceSpace / (radius * Utils.FDEG2RAD) : 0f;
                if (sweepAngle > spaceAngle) {
                    startAngle += spaceAngle / 2f;
                    sweepAngle -= spaceAngle;
                }
                if (sweepAngle > 0f) {
                    mRenderPaint.setColor(dataSet.getColor(j));
                    mArcBox.set(center.x - r, center.y - r, center.x + r, center.y + r);
                    // The library draws each slice as a path whose gaps keep an even width and
                    // follow the hole's edge; here the slice space only trims the arc's angle, and
                    // the wedge always reaches the centre, under the hole.
                    c.drawArc(mArcBox, startAngle, sweepAngle, true, mRenderPaint);
                }
                xIndex++;
            }
        }
        MPPointF.recycleInstance(center);
    }

    /** The transparent circle and the hole, when the hole is enabled. */
    public void drawExtras(Canvas c) {
        // The library's drawExtras also draws the chart's centre text after the hole; this stub
        // draws only the transparent circle and the hole.
        if (!mChart.isDrawHoleEnabled()) return;
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        int alpha = mChart.getTransparentCircleAlpha();
        int transparentColor = mChart.getTransparentCircleColor();
        mTransparentCirclePaint.setColor(transparentColor);
        mTransparentCirclePaint.setAlpha(alpha * Color.alpha(transparentColor) / 255);
        c.drawCircle(center.x, center.y, radius * mChart.getTransparentCircleRadius() / 100f, mTransparentCirclePaint);
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(center.x, center.y, radius * mChart.getHoleRadius() / 100f, mHolePaint);
        MPPointF.recycleInstance(center);
    }

    /**
     * Each entry's value and entry label at the middle of its slice: inside on the ring (or at 64% of
     * the radius without a hole), outside just beyond the radius.
     */
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) return;
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotation = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float insideRadius = mChart.isDrawHoleEnabled()
                ? radius - (radius - radius * mChart.getHoleRadius() / 100f) / 2f
                : radius - radius / 10f * 3.6f;
        float outsideRadius = radius + Utils.convertDpToPixel(10f);
        float yValueSum = data.getYValueSum();
        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();
        List<IPieDataSet> dataSets = data.getDataSets();
        int xIndex = 0;
        for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {
            IPieDataSet dataSet = dataSets.get(dataSetIndex);
            boolean drawValues = dataSet.isDrawValuesEnabled();
            if (!drawValues && !drawEntryLabels) {
                xIndex += dataSet.getEntryCount();
                continue;
            }
            applyValueTextStyle(dataSet);
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);
            ValueFormatter formatter = dataSet.getValueFormatter();
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                // Entry icons are never drawn here, while the library draws each entry's icon,
                // shifted by the icons offset, when the data set enables icons.
                PieEntry entry = dataSet.getEntryForIndex(j);
                float angleOffset = (xIndex == 0 ? 0f : absoluteAngles[xIndex - 1] * phaseX) + drawAngles[xIndex] / 2f;
                float angle = (rotation + angleOffset * phaseY) * Utils.FDEG2RAD;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                float value = mChart.isUsePercentValuesEnabled() ? entry.getY() / yValueSum * 100f : entry.getY();
                if (drawValues) {
                    // For OUTSIDE_SLICE the library draws the text at the end of a two-part value
                    // line built from the data set's line offset, lengths, width and color; this
                    // stub only moves the text 10 dp past the radius and draws no line, so those
                    // settings go unread.
                    float r = dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? outsideRadius : insideRadius;
                    drawValue(c, formatter.getPieLabel(value, entry), center.x + r * cos, center.y + r * sin,
                            dataSet.getValueTextColor(j));
                }
                if (drawEntryLabels && entry.getLabel() != null) {
                    float r = dataSet.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? outsideRadius : insideRadius;
                    drawEntryLabel(c, entry.getLabel(), center.x + r * cos, center.y + r * sin + (drawValues ? lineHeight : 0f));
                }
                xIndex++;
            }
        }
        MPPointF.recycleInstance(center);
    }

    /** Sets the value paint's text size from the data set. */
    protected void applyValueTextStyle(IPieDataSet set) {
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    /** The space between slices in px. */
    protected float getSliceSpace(IPieDataSet dataSet) {
        return dataSet.getSliceSpace();
    }

    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }

    protected void drawEntryLabel(Canvas c, String label, float x, float y) {
        c.drawText(label, x, y, mEntryLabelsPaint);
    }
}
