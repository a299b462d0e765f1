/*
 * A centred, rounded action button for one Operation of a workflow step. Each one is sized to
 * share a row equally with its siblings. bind stores the step and the operation together and shows
 * the operation's actionName. A click reports both to clickListener, and only after bind has run.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.Operation
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

class WorkOrderFlowTextView(context: Context, attr: AttributeSet? = null) :
    AlphaTextView(context, attr) {
    var clickListener: ((WorkFlowOperationBean, Operation) -> Unit)? = null

    private var item: WorkFlowOperationBean? = null
    private var operation: Operation? = null

    init {
        // Zero width with weight 1 gives each such button in a horizontal LinearLayout an equal
        // share of the row. With three buttons, each takes a third.
        layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1F
        }
        // 11dp is converted to pixels once and applied to the top and bottom only. The horizontal
        // padding of 0 keeps the text centred across the whole weighted width.
        dpToPx(11).also { padding -> setPadding(0, padding, 0, padding) }
        setBackgroundResource(R.drawable.bg_c1_8dp)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        setTextColor(context.colorOf(R.color.c11))
        setTriggerDelay(this, 600L)
        safeClick {
            // Both values must be set. bind assigns them together, so a bound view always has
            // both.
            item?.also { boundItem -> operation?.also { boundOperation -> clickListener?.invoke(boundItem, boundOperation) } }
        }
    }

    /**
     * Rebinding a reused view replaces both the step and the operation, so a later click reports
     * the latest pair.
     */
    fun bind(item: WorkFlowOperationBean, operation: Operation) {
        this.item = item
        this.operation = operation
        text = operation.actionName
    }
}
