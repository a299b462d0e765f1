// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers. A plain View that keeps its data and settings, draws
// through its PieChartRenderer, rotates on a drag and highlights a slice on a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A pie chart. Angles are in degrees, clockwise from 3 o'clock, as on {@link Canvas}.
 */
public class PieChart extends View {

    protected PieData mData;
    protected PieChartRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    private Description mDescription;
    private Legend mLegend;

    /** Each entry's slice angle, and the running end angle up to and including it. */
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];

    private Highlight[] mIndicesToHighlight;

    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private boolean mHighLightPerTapEnabled = true;
    /**
     * Deceleration is stored but never used here, so the pie stops turning when the finger lifts;
     * MPAndroidChart, when this is enabled, keeps the pie spinning and slowing down after a fling.
     */
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    /**
     * Fixed at false in this stub, while MPAndroidChart has setters for drawing slices under the
     * hole and for rounded slices.
     */
    private final boolean mDrawSlicesUnderHole = false;
    private final boolean mDrawRoundedSlices = false;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;

    /** Extra offsets around the content, in dp. */
    private float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;

    private float mTouchStartX, mTouchStartY;
    private float mStartAngle;
    private boolean mRotating;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Sets up the animator, the view port, the components and the renderer; subclasses may replace the renderer after it. */
    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mViewPortHandler = new ViewPortHandler();
        mDescription = new Description();
        mLegend = new Legend();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    // region data
    public PieData getData() {
        return mData;
    }

    public void setData(PieData data) {
        mData = data;
        mIndicesToHighlight = null;
        calcAngles();
        invalidate();
    }

    private void calcAngles() {
        int count = mData != null ? mData.getEntryCount() : 0;
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        if (mData == null) return;
        float yValueSum = mData.getYValueSum();
        int index = 0;
        for (IPieDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                float y = Math.abs(set.getEntryForIndex(j).getY());
                mDrawAngles[index] = yValueSum == 0f ? 0f : y / yValueSum * 360f;
                mAbsoluteAngles[index] = index == 0 ? mDrawAngles[index] : mAbsoluteAngles[index - 1] + mDrawAngles[index];
                index++;
            }
        }
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }
    // endregion

    // region geometry
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
        calculateOffsets();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    /**
     * Only the extra offsets shrink the content rectangle here; MPAndroidChart also leaves room
     * for the legend when it is enabled.
     */
    private void calculateOffsets() {
        mViewPortHandler.restrainViewPort(
                Utils.convertDpToPixel(mExtraLeftOffset),
                Utils.convertDpToPixel(mExtraTopOffset),
                Utils.convertDpToPixel(mExtraRightOffset),
                Utils.convertDpToPixel(mExtraBottomOffset));
        invalidate();
    }

    /** The pie's centre, a pooled point for the caller to recycle. */
    public MPPointF getCenterCircleBox() {
        RectF content = mViewPortHandler.getContentRect();
        return MPPointF.getInstance(content.centerX(), content.centerY());
    }

    public float getRadius() {
        RectF content = mViewPortHandler.getContentRect();
        return Math.max(0f, Math.min(content.width(), content.height()) / 2f);
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** The angle the first slice starts at, kept in [0, 360). */
    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }
    // endregion

    // region settings
    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return mDragDecelerationEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    /**
     * Stored as given here; MPAndroidChart clamps the coefficient, raising a value below 0 to 0
     * and lowering one of 1 or more to 0.999.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawSlicesUnderHoleEnabled() {
        return mDrawSlicesUnderHole;
    }

    public boolean isDrawRoundedSlicesEnabled() {
        return mDrawRoundedSlices;
    }

    /** Hole radius in percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Transparent circle radius in percent of the pie's radius. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleAlpha() {
        return mTransparentCircleAlpha;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }
    // endregion

    // region highlight and animation
    /** Highlights the given entries; null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Whether the entry at this flat index (over all data sets) is highlighted. */
    public boolean needsHighlight(int index) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) return true;
        }
        return false;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }
    // endregion

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing at all is drawn, and the description and legend are never drawn
        // even with data, unlike MPAndroidChart, whose onDraw shows its no-data text and draws the
        // legend and description.
        if (mData == null) return;
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }

    /** The angle of (x, y) around the pie's centre. */
    private float getAngleForPoint(float x, float y) {
        MPPointF c = getCenterCircleBox();
        double angle = Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        MPPointF.recycleInstance(c);
        return (float) ((angle + 360.0) % 360.0);
    }

    /** The flat index of the slice at this angle, or -1. */
    private int getIndexForAngle(float angle) {
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > a) return i;
        }
        return -1;
    }

    /** A drag rotates the pie when rotation is enabled; a tap toggles the highlight of the slice under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartAngle = getAngleForPoint(event.getX(), event.getY()) - mRotationAngle;
                mRotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRotating) {
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    mRotating = Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > slop;
                }
                if (mRotating && mRotateEnabled) {
                    setRotationAngle(getAngleForPoint(event.getX(), event.getY()) - mStartAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mRotating) {
                    if (mHighLightPerTapEnabled) {
                        MPPointF c = getCenterCircleBox();
                        double distance = Math.hypot(event.getX() - c.x, event.getY() - c.y);
                        MPPointF.recycleInstance(c);
                        int index = distance <= getRadius() ? getIndexForAngle(getAngleForPoint(event.getX(), event.getY())) : -1;
                        if (index < 0 || needsHighlight(index)) highlightValues(null);
                        else highlightValues(new Highlight[]{new Highlight(index, 0)});
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
