/*
 * Turns taps on the pinned header drawn by a PinnedHeaderDecoration into clicks that report the
 * header's adapter position. Both touch hooks fall back to normal RecyclerView handling unless a
 * listener is set, a decoration is attached, and it reports a rectangle and a position other than
 * -1 or 0. A press that lands inside the rectangle is intercepted and tracked in pressedInHeader,
 * and it becomes a click if released inside. Moving out of the rectangle hands the gesture back to
 * normal scrolling.
 */
package com.zendenor.meeting.pinnedheader;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderRecyclerView extends RecyclerView {

    private OnPinnedHeaderClickListener listener;

    /**
     * True only between a down inside the pinned rectangle and the next up, cancel, or move out of
     * the rectangle.
     */
    private boolean pressedInHeader;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the first attached decoration that implements the interface, or null if there is
     * none, so the order of decorations decides which one is used.
     */
    public PinnedHeaderDecoration getPinnedHeaderDecoration() {
        for (int index = 0; index < this.getItemDecorationCount(); index++) {
            RecyclerView.ItemDecoration itemDecoration = this.getItemDecorationAt(index);
            if (itemDecoration instanceof PinnedHeaderDecoration) {
                return (PinnedHeaderDecoration) itemDecoration;
            }
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (listener == null) {
            return super.onInterceptTouchEvent(e);
        }

        PinnedHeaderDecoration pinnedHeaderDecoration = getPinnedHeaderDecoration();
        if (pinnedHeaderDecoration == null) {
            return super.onInterceptTouchEvent(e);
        }

        Rect pinnedRect = pinnedHeaderDecoration.getPinnedRect();
        int pinnedPosition = pinnedHeaderDecoration.getPinnedPosition();
        // No rectangle, no header (-1) or a header at position 0 leaves the touch to normal
        // handling.
        if (pinnedRect == null || pinnedPosition == -1 || pinnedPosition == 0) {
            return super.onInterceptTouchEvent(e);
        }

        // Claiming the down here sends the rest of the gesture to this view's onTouchEvent, so
        // rows under the header do not receive it.
        if (e.getAction() == MotionEvent.ACTION_DOWN && pinnedRect.contains((int) e.getX(), (int) e.getY())) {
            return true;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (listener == null) {
            return super.onTouchEvent(e);
        }

        PinnedHeaderDecoration pinnedHeaderDecoration = getPinnedHeaderDecoration();
        if (pinnedHeaderDecoration == null) {
            return super.onTouchEvent(e);
        }

        Rect pinnedRect = pinnedHeaderDecoration.getPinnedRect();
        int pinnedPosition = pinnedHeaderDecoration.getPinnedPosition();
        if (pinnedRect == null || pinnedPosition == -1 || pinnedPosition == 0) {
            return super.onTouchEvent(e);
        }

        // A click fires only when the press began inside the header and ends inside it.
        // ACTION_CANCEL only clears the press and never fires a click.
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                pressedInHeader = false;
                break;
            // A release outside the rectangle, or without a prior press inside, only clears the
            // flag and goes on to normal handling.
            case MotionEvent.ACTION_UP: {
                float x = e.getX();
                float y = e.getY();
                if (pressedInHeader && pinnedRect.contains((int) x, (int) y)) {
                    listener.onPinnedHeaderClick(pinnedPosition);
                    pressedInHeader = false;
                    return true;
                }
                pressedInHeader = false;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Cleared first, so a flag left from an unfinished gesture never carries into a
                // new one.
                pressedInHeader = false;

                float x = e.getX();
                float y = e.getY();
                if (pinnedRect.contains((int) x, (int) y)) {
                    pressedInHeader = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves before a press inside the rectangle, or after leaving it, scroll the list
                // as usual.
                if (pressedInHeader) {
                    float x = e.getX();
                    float y = e.getY();
                    if (!pinnedRect.contains((int) x, (int) y)) {
                        // The cancel passes through this view's own onTouchEvent and clears
                        // pressedInHeader; the synthetic down at the current point lies outside
                        // the rectangle, so the list restarts the gesture there and later moves
                        // scroll normally.
                        MotionEvent cancelEvent = MotionEvent.obtain(e);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        MotionEvent downEvent = MotionEvent.obtain(e);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = super.dispatchTouchEvent(downEvent);
                        downEvent.recycle();
                        return handled;
                    }
                    // Moves that stay inside the rectangle are consumed, so the list does not
                    // scroll while the header is pressed.
                    return true;
                }
                break;
            }
        }

        return super.onTouchEvent(e);
    }

    /**
     * Passing null turns header click handling off; both touch hooks then defer to RecyclerView.
     */
    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener onPinnedHeaderClickListener) {
        this.listener = onPinnedHeaderClickListener;
    }

    public interface OnPinnedHeaderClickListener {

        /**
         * Receives the pinned header's adapter position, which is never -1 or 0.
         */
        void onPinnedHeaderClick(int adapterPosition);
    }

}
