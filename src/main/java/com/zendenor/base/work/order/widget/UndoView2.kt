/*
 * A fixed-label text button that passes the whole bound order to clickListeners. Its visibility
 * test is the exact opposite of UndoView's merged-copy branch. For an order with isMerge 1,
 * primaryCopy 2 and a status other than 91, this button shows where UndoView hides. Clicks before
 * bind do nothing.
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

class UndoView2(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {
    var clickListeners: ((OrderDetailsBean) -> Unit)? = null
    private var beans: OrderDetailsBean? = null
    private var bean: WorkFlowOperationBean? = null

    init {
        setTextColor(context.colorOf(R.color.c4))
        applyTextSize(12F)
        setText("撤销合并")
        setPadding(startPaddingSize, verticalPaddingSize, endPaddingSize, verticalPaddingSize)
        setTriggerDelay(this, 600L)
        safeClick {
            // Stays null until bind is called.
            beans?.let {
                clickListeners?.invoke(it)
            }
        }
    }

    fun bind(operationBean: OrderDetailsBean): OrderDetailsBean {
        beans = operationBean
        // Shown only on merged secondary copies whose status is not 91
        visibility = if (operationBean.isMerge == 1 && operationBean.primaryCopy == 2 && operationBean.status != 91) View.VISIBLE else View.GONE
        return operationBean
    }
}
