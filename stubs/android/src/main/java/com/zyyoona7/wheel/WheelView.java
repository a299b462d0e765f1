// Stand-in for the com.zyyoona7:wheelview library (not served): a vertically scrolling wheel that
// draws its items centred, snaps to the nearest item and reports the selected one.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;
import com.zyyoona7.wheel.formatter.TextFormatter;
import com.zyyoona7.wheel.listener.OnItemSelectedListener;

import java.util.List;

public class WheelView extends View {
    /**
     * The wheel always shows five rows in this stub, so onMeasure asks for 200dp of height (5 ×
     * 40dp). The library lets the number of visible items be set, and this stub has no member for
     * that.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int itemHeight;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener onItemSelectedListener;

    /** Scroll offset in pixels: item i is centred when scrollOffset == i * itemHeight. */
    private int scrollOffset;
    private float lastY;
    private int selectedPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View sees the AttributeSet and default style; nothing here reads them. So wheel
     * attributes set in a layout have no effect in this stub, unlike the library, which styles the
     * wheel from them. Text size (16sp), row height (40dp) and colours are fixed here.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        dividerPaint.setStrokeWidth(1f);
    }

    /****************************** data ******************************/

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        adapter.setData((List<Object>) data);
        scroller.forceFinished(true);
        int position = Math.max(0, Math.min(selectedPosition, adapter.getItemCount() - 1));
        selectedPosition = position;
        scrollOffset = position * itemHeight;
        invalidate();
    }

    public List<?> getData() {
        return adapter.getData();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setTextFormatter(TextFormatter formatter) {
        adapter.setTextFormatter(formatter);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * The selected item, or null when the wheel has no data.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSelectedItem() {
        return (T) adapter.getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, false);
    }

    /**
     * Moves to the position (ignored outside the data) and reports it to the listener.
     */
    public void setSelectedPosition(int position, boolean isSmoothScroll) {
        if (position < 0 || position >= adapter.getItemCount()) return;
        scroller.forceFinished(true);
        if (isSmoothScroll) {
            scroller.startScroll(0, scrollOffset, 0, position * itemHeight - scrollOffset, 250);
            postInvalidateOnAnimation();
        } else {
            scrollOffset = position * itemHeight;
            invalidate();
            notifySelected(position);
        }
    }

    private void notifySelected(int position) {
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, adapter, position);
        }
    }

    /****************************** drawing ******************************/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter.getItemCount();
        if (count == 0) return;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = Math.max(0, scrollOffset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, scrollOffset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance * 0.3f)));
            canvas.drawText(adapter.getItemText(i), centerX, itemCenter + textOffset, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
    }

    /****************************** scrolling ******************************/

    private int maxOffset() {
        return Math.max(0, (adapter.getItemCount() - 1) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter.getItemCount() == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                scrollOffset = (int) Math.max(0, Math.min(maxOffset(), scrollOffset + dy));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    int target = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                    scroller.setFinalY(Math.max(0, Math.min(maxOffset(), target)));
                } else {
                    int target = Math.round(scrollOffset / (float) itemHeight) * itemHeight;
                    scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
                }
                postInvalidateOnAnimation();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) settle();
        }
    }

    private void settle() {
        int position = Math.round(scrollOffset / (float) itemHeight);
        position = Math.max(0, Math.min(adapter.getItemCount() - 1, position));
        scrollOffset = position * itemHeight;
        invalidate();
        notifySelected(position);
    }
}
