/*
 * Exposes the currently pinned adapter position and its on-screen rectangle.
 */
package com.zendenor.meeting.pinnedheader;

import android.graphics.Rect;

public interface PinnedHeaderDecoration {

    int getPinnedPosition();

    Rect getPinnedRect();

}
