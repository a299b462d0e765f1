/*
 * A compact text button for a workflow step's first corner operation. bind stores the step,
 * decides visibility and copies that operation's actionName into the label. The click handler
 * reads the stored step and passes it to clickListener only when the first corner operation's
 * actionKey is "cancel". Until bind runs, clicks do nothing.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.utils.endPaddingSize
import com.zendenor.base.utils.startPaddingSize
import com.zendenor.base.utils.verticalPaddingSize
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.ui.applyTextSize
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

class UndoView(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {
    var clickListener: ((WorkFlowOperationBean) -> Unit)? = null
    /**
     * Stays null until bind. The click handler checks it, so an unbound view ignores taps.
     */
    private var bean: WorkFlowOperationBean? = null

    init {
        setTextColor(context.colorOf(R.color.c4))
        applyTextSize(12F)
        setText(R.string.un_do)
        setPadding(startPaddingSize, verticalPaddingSize, endPaddingSize, verticalPaddingSize)
        setTriggerDelay(this, 600L)
        safeClick {
            bean?.also {
                // Only the first list entry counts. A null or empty list, or any other actionKey,
                // makes the click do nothing.
                if (it.cornerOperation?.getOrNull(0)?.actionKey == "cancel") {
                    clickListener?.invoke(it)
                }
            }
        }
    }

    fun bind(operationBean: WorkFlowOperationBean, operationBeans: OrderDetailsBean): WorkFlowOperationBean {
        bean = operationBean
        // Hidden on merged secondary copies unless the order status is 91
        visibility = if (operationBean.cornerOperation?.isNotEmpty() == true) {
            // With isMerge 1 and primaryCopy 2, status 50 gives GONE and status 91 gives VISIBLE.
            // Any other isMerge or primaryCopy gives VISIBLE.
            if (operationBeans.isMerge == 1 && operationBeans.primaryCopy == 2 && operationBeans.status != 91) View.GONE else View.VISIBLE
        } else View.GONE
        // With no first entry, the text keeps the label set in init.
        operationBean.cornerOperation?.getOrNull(0)?.also {
            text = it.actionName
        }
        // The argument is returned unchanged so the caller can keep using it in an expression.
        return operationBean
    }
}
