/*
 * Prepares a RecyclerView for the detail screen with start and end margins and a flexbox layout
 * manager.
 */
package com.zendenor.integral.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.utils.defaultMargin
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

internal class FlexLayoutSetup(private val aty: GoodsDetailAty) : Function1<RecyclerView, Unit> {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.setupFlexLayout()
    }

    private fun RecyclerView.setupFlexLayout() {
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Start and end, not left and right, so the margins follow layout direction.
            marginStart = defaultMargin()
            marginEnd = defaultMargin()
        }
        // SPACE_BETWEEN keeps the row ends flush and puts extra space between items.
        layoutManager = FlexboxLayoutManager(aty).apply { justifyContent = JustifyContent.SPACE_BETWEEN }
    }
}
