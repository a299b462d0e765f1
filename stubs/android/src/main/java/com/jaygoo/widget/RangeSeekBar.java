// Stand-in for the com.jaygoo.widget RangeSeekBar library (not served): only the members the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A slider with two thumbs that choose a range between {@link #getMinProgress()} and
 * {@link #getMaxProgress()}. The bounds come from the layout attributes {@code rsb_min} and
 * {@code rsb_max} (0 and 100 when absent). The indicator text of each thumb is drawn above it.
 */
public class RangeSeekBar extends View {
    /**
     * These colors are fixed in this stub; the library reads its track, range and indicator colors
     * from layout attributes.
     */
    private static final int TRACK_COLOR = Color.parseColor("#FFE5E5E5");
    private static final int RANGE_COLOR = Color.parseColor("#FF2B6FF6");
    private static final int TEXT_COLOR = Color.parseColor("#FF333333");

    private final SeekBar leftSeekBar = new SeekBar(this, true);
    private final SeekBar rightSeekBar = new SeekBar(this, false);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private final float textGap;

    private float minProgress = 0f;
    private float maxProgress = 100f;
    private OnRangeChangedListener onRangeChangedListener;
    /** The thumb being dragged, or null. */
    private SeekBar touchingSeekBar;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(11);
        trackHeight = dp(3);
        textGap = dp(6);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(trackHeight);
        // Only rsb_min and rsb_max are read, matched by attribute name alone; the library's other
        // rsb_ attributes, such as the mode, the steps and the minimum interval between thumbs,
        // are ignored by this stub.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) {
                    minProgress = attrs.getAttributeFloatValue(i, minProgress);
                } else if ("rsb_max".equals(name)) {
                    maxProgress = attrs.getAttributeFloatValue(i, maxProgress);
                }
            }
        }
        // Where max is below min this stub swaps them, and equal bounds pin both thumbs at that
        // one value; the library's setRange instead throws IllegalArgumentException unless max is
        // greater than min.
        if (maxProgress < minProgress) {
            float t = maxProgress;
            maxProgress = minProgress;
            minProgress = t;
        }
        leftSeekBar.progress = minProgress;
        rightSeekBar.progress = maxProgress;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.onRangeChangedListener = listener;
    }

    /**
     * Moves both thumbs; the values are kept within min and max, and the left one never passes
     * the right one. The listener is told with isFromUser false.
     */
    public void setProgress(float leftValue, float rightValue) {
        // Here the two thumbs may end up on the same value; the library also keeps them at least
        // its minimum interval apart when one is set.
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        leftSeekBar.progress = left;
        rightSeekBar.progress = right;
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, left, right, false);
        }
    }

    private float clamp(float value) {
        return Math.max(minProgress, Math.min(maxProgress, value));
    }

    /****************************** layout and drawing ******************************/

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius;
    }

    private float xOf(float progress) {
        float range = maxProgress - minProgress;
        float fraction = range <= 0 ? 0 : (progress - minProgress) / range;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private float progressOf(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width <= 0 ? 0 : (x - trackStart()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return minProgress + fraction * (maxProgress - minProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int desiredHeight = (int) Math.ceil(getPaddingTop() + (fm.descent - fm.ascent) + textGap
                + thumbRadius * 2 + getPaddingBottom());
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + thumbRadius * 4);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        trackPaint.setColor(TRACK_COLOR);
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        float leftX = xOf(leftSeekBar.progress);
        float rightX = xOf(rightSeekBar.progress);
        trackPaint.setColor(RANGE_COLOR);
        canvas.drawLine(leftX, y, rightX, y, trackPaint);
        drawThumb(canvas, leftSeekBar, leftX, y);
        drawThumb(canvas, rightSeekBar, rightX, y);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float y) {
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        // Thumbs are plain circles in this stub, while the library draws them from drawables that
        // layout attributes can replace.
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(dp(1.5f));
        thumbPaint.setColor(RANGE_COLOR);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        String text = seekBar.getIndicatorText();
        if (text == null) {
            text = String.valueOf((int) seekBar.progress);
        }
        canvas.drawText(text, x, y - thumbRadius - textGap - textPaint.getFontMetrics().descent, textPaint);
    }

    /****************************** touch ******************************/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float leftX = xOf(leftSeekBar.progress);
                float rightX = xOf(rightSeekBar.progress);
                // The nearer thumb is taken; when both sit on one spot, the side of the touch
                // decides, so the pair can always be pulled apart.
                if (Math.abs(x - leftX) < Math.abs(x - rightX)) {
                    touchingSeekBar = leftSeekBar;
                } else if (Math.abs(x - leftX) > Math.abs(x - rightX)) {
                    touchingSeekBar = rightSeekBar;
                } else {
                    touchingSeekBar = x < leftX ? leftSeekBar : rightSeekBar;
                }
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStartTrackingTouch(this, touchingSeekBar.isLeft());
                }
                moveTouching(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchingSeekBar != null) {
                    moveTouching(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchingSeekBar != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTouching(event.getX());
                    }
                    SeekBar released = touchingSeekBar;
                    touchingSeekBar = null;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                    if (onRangeChangedListener != null) {
                        onRangeChangedListener.onStopTrackingTouch(this, released.isLeft());
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTouching(float x) {
        float value = progressOf(x);
        if (touchingSeekBar == leftSeekBar) {
            value = Math.min(value, rightSeekBar.progress);
        } else {
            value = Math.max(value, leftSeekBar.progress);
        }
        if (value == touchingSeekBar.progress) return;
        touchingSeekBar.progress = value;
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
        }
    }
}
