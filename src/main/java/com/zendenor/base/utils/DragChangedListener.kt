/*
 * Internal callbacks for a dragged view's release and scaled position changes.
 */
package com.zendenor.base.utils

import android.view.View

internal interface DragChangedListener {
    fun onViewReleased(): Boolean
    fun onViewPositionChanged(changedView: View?, scale: Float)
}
