/*
 * Shows a list of ResourceNodeEntity items as single-line rounded text rows and lets the user pick
 * one. The adapter stores no selection itself: curEntity reports the current pick and chooseEntity
 * records a new one. A click calls chooseEntity, then refreshes the old and new rows. Their
 * bindHolder reads curEntity again to set the selected state, accent color and left indicator
 * line.
 */
package com.zendenor.office.dialog

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.utils.accentColor
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.indicatorLineSpace
import com.zendenor.base.utils.indicatorLineWidth
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.verticalPadding
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.setTextSizeSp

internal class BuildAdapter(context: Context, private val curEntity: () -> ResourceNodeEntity?, private val chooseEntity: (ResourceNodeEntity) -> Unit) : SingleAdapterAbs<ResourceNodeEntity>(context) {
    override fun MyBaseViewHolder<ResourceNodeEntity>.initHolder() {
        itemView.let { itemView ->
            itemView.setOnClickListener {
                // If the holder has no bean, the click does nothing.
                bean?.let {
                    val current = curEntity()
                    // Items are compared with equals, so clicking the row that is already selected
                    // skips the callback and the redraw.
                    if(it != current) {
                        // This runs before the refreshes because bindHolder decides selection by
                        // calling curEntity, so the rows redraw correctly only once chooseEntity
                        // has changed what curEntity returns.
                        chooseEntity(it)

                        // Redraw both the previously selected item and the new one
                        current?.run {
                            refreshItem(this, "refreshSelectStatus")
                        }
                        refreshItem(it, "refreshSelectStatus")
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<ResourceNodeEntity>.bindHolder(t: ResourceNodeEntity, pos: Int, payload: String?) {
        (itemView as ClaRoundTextView).apply {
            text = t.name
            // The payload is not read, so a refresh rebinds the text as well as the selection.
            val selected = t == curEntity()
            isSelected = selected
            resetClaLine {
                setShowLeft(selected)
            }
        }
    }

    override fun createItemView(): ClaRoundTextView =
        ClaRoundTextView(context).apply {
            // Full width, height fitted to the text.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(horizontalPadding(), verticalPadding(), horizontalPadding(), verticalPadding())
            setTextSizeSp(17F)
            setLines(1)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setChangeAlphaWhenPress(true)

            // bindHolder switches between this NORMAL color and the SELECTED color below through
            // isSelected.
            setClaBackground(ClaRoundStateType.NORMAL) {
                textColor = normalTextColor()
            }

            setClaBackground(ClaRoundStateType.SELECTED) {
                textColor = accentColor()
            }

            // The line's width, color and spacing are set once here, and bindHolder only toggles
            // whether the left line shows.
            resetClaLine {
                lineWidth = indicatorLineWidth()
                lineColor = accentColor()
                lineSpace = indicatorLineSpace()
            }
        }
}
