/*
 * Shows resource nodes as single-line rows and tracks one selection through caller-supplied
 * callbacks, not state of its own. A click passes the tapped node to chooseEntity, then calls
 * refreshItem with the "refreshSelectStatus" payload for the old and new rows. bindHolder redraws
 * each row by comparing it with curEntity(). chooseEntity has to change what curEntity returns
 * before those refreshes run, or both rows redraw with the old selection.
 */
package com.zendenor.work.seat.dialog

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.lineSpace
import com.zendenor.base.utils.lineWidth
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.selectedColor
import com.zendenor.base.utils.verticalPadding
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.applyTextSize

internal class BuildAdapter(
    context: Context,
    private val curEntity: () -> ResourceNodeEntity?,
    private val chooseEntity: (ResourceNodeEntity) -> Unit,
) : SingleAdapterAbs<ResourceNodeEntity>(context) {

    override fun MyBaseViewHolder<ResourceNodeEntity>.initHolder() {
        itemView.setOnClickListener {
            // A holder with no bound item ignores clicks.
            val entity = bean ?: return@setOnClickListener
            val currentEntity = curEntity()
            // Tapping the row that is already selected does nothing, so no refresh is requested.
            if (entity != currentEntity) {
                chooseEntity(entity)
                // Refresh both the previously selected item and the newly selected one
                currentEntity?.let { refreshItem(it, "refreshSelectStatus") }
                refreshItem(entity, "refreshSelectStatus")
            }
        }
    }

    override fun MyBaseViewHolder<ResourceNodeEntity>.bindHolder(t: ResourceNodeEntity, pos: Int, payload: String?) {
        val textView = itemView as ClaRoundTextView
        textView.text = t.name
        // Selection is worked out again on every bind by equality with curEntity(), and it drives
        // both the SELECTED text colour and the left line.
        val isSelect = t == curEntity()
        textView.isSelected = isSelect
        textView.resetClaLine {
            setShowLeft(isSelect)
        }
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(horizontalPadding(), verticalPadding(), horizontalPadding(), verticalPadding())
            applyTextSize(17F)
            setLines(1)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setChangeAlphaWhenPress(true)
            setClaBackground(ClaRoundStateType.NORMAL) {
                setTextColor(normalTextColor())
            }
            setClaBackground(ClaRoundStateType.SELECTED) {
                setTextColor(selectedColor())
            }
            // Line width, colour and spacing are set once here, and bindHolder only turns the left
            // line on or off.
            resetClaLine {
                setLineWidth(lineWidth())
                setLineColor(selectedColor())
                setLineSpace(lineSpace())
            }
        }
    }
}
