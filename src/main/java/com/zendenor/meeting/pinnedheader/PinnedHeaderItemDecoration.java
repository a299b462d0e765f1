/*
 * Draws a copy of the nearest group header over the list after the items are drawn, and records
 * its position and bounds for touch handling. On each onDrawOver it finds the last header at or
 * before the first visible row, creates and binds a fresh view holder for it, measures it to the
 * list width, and shifts it up when the next header scrolls into its space. pinnedPosition and
 * pinnedRect are read through PinnedHeaderDecoration so taps can be routed to the header.
 */
package com.zendenor.meeting.pinnedheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements PinnedHeaderDecoration {

    /**
     * pinnedRect stays null and pinnedPosition stays -1 until a header is found, and both return
     * to those values whenever no header applies.
     */
    private Rect pinnedRect = null;
    private int pinnedPosition = -1;

    private void layoutPinView(View header, RecyclerView parent) {
        if (!header.isLayoutRequested()) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) header.getLayoutParams();
        Objects.requireNonNull(lp, PinnedHeaderItemDecoration.class.getSimpleName());

        // Width is fixed to the list width minus the header's horizontal margins.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);

        final int headerHeight = lp.height;
        int heightSpec;
        // Only a positive fixed height is enforced; MATCH_PARENT and WRAP_CONTENT both measure
        // unspecified, so the content decides the height.
        if (headerHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * Find current position of suspension
     *
     * @param adapterFirstVisible
     * @param headersAdapter
     * @return
     */
    private int findPinnedHeaderPosition(int adapterFirstVisible, PinnedHeaderAdapter headersAdapter) {
        // Scans backward from the first visible row; if no header is at or before it, the result
        // is -1 and nothing is drawn.
        for (int i = adapterFirstVisible; i >= 0; --i) {
            if (headersAdapter.isPinnedHeader(i)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //not used
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter) || parent.getChildCount() <= 0) {
            return;
        }

        PinnedHeaderAdapter pinnedHeaderAdapter = (PinnedHeaderAdapter) parent.getAdapter();
        // If the first child has no adapter position (-1), the backward scan does not run and no
        // header is pinned.
        final int adapterFirstVisible = parent.getChildAdapterPosition(parent.getChildAt(0));
        pinnedPosition = findPinnedHeaderPosition(adapterFirstVisible, pinnedHeaderAdapter);
        if (pinnedPosition == -1) {
            pinnedRect = null;
            return;
        }

        // A new holder is created and bound on every draw, so the header's layout is requested
        // again and layoutPinView measures it each time.
        RecyclerView.ViewHolder header = pinnedHeaderAdapter.onCreateViewHolder(parent, pinnedHeaderAdapter.getItemViewType(pinnedPosition));
        pinnedHeaderAdapter.onBindViewHolder(header, pinnedPosition);
        View view = header.itemView;

        layoutPinView(view, parent);

        // Check if other headers are extruded
        int offsetY = 0;
        // Example: the header is 100 px tall and the next header's top is at 60 px, so offsetY is
        // -40 and the pinned copy is pushed 40 px up; tops at or below 0, or at or beyond 100,
        // leave it at 0.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (pinnedHeaderAdapter.isPinnedHeader(parent.getChildAdapterPosition(parent.getChildAt(i)))) {
                final int top = parent.getChildAt(i).getTop();
                final int distance = top - view.getHeight();
                if (top < view.getHeight() && top > 0) {
                    offsetY = distance;
                }
            }
        }

        // Saving and restoring keeps the translate and clip from affecting other drawing on the
        // canvas.
        int saveCount = c.save();

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        Objects.requireNonNull(layoutParams, PinnedHeaderItemDecoration.class.getSimpleName());
        c.translate(layoutParams.leftMargin, offsetY);
        c.clipRect(0, 0, parent.getWidth(), view.getMeasuredHeight());
        view.draw(c);

        c.restoreToCount(saveCount);

        if (pinnedRect == null) {
            pinnedRect = new Rect();
        }
        // The height includes offsetY, so in the example above the rectangle is 60 px tall,
        // matching the part of the header still visible.
        pinnedRect.set(0, 0, parent.getWidth(), view.getMeasuredHeight() + offsetY);
    }

    @Override
    public int getPinnedPosition() {
        return pinnedPosition;
    }

    @Override
    public Rect getPinnedRect() {
        return pinnedRect;
    }

}
