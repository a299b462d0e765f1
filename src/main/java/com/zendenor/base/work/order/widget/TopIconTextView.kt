/*
 * A compact action button for a work-order workflow: it shows one operation's icon and name, or a
 * generic "more" entry when several operations are bound. bind stores the bean and the operation
 * list, then chooses the top icon and the label from the same size test. Clicks read that stored
 * state. A single operation goes straight to clickListener. Several operations open a
 * MoreActionDialog, and the dialog sends the picked operation back through the same listener.
 * Clicks do nothing until bind has been called.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.dialog.MoreActionDialog
import com.zendenor.base.work.order.entity.Operation
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class TopIconTextView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    AlphaTextView(context, attr) {

    private var item: WorkFlowOperationBean? = null

    /**
     * Receives the bound bean and the chosen operation, whether it was picked directly or through
     * the dialog.
     */
    var clickListener: ((WorkFlowOperationBean, Operation) -> Unit)? = null
    private var operations: List<Operation>? = null

    private fun setIcon(data: List<Operation>) {
        // A specific icon is used only for exactly one operation with a known actionKey. Unknown
        // or null keys, empty lists and lists of two or more all fall back to ic_more, so three
        // operations show the "more" icon.
        val icon = when {
            data.size == 1 -> when (data.firstOrNull()?.actionKey) {
                "add-cooperator" -> R.drawable.ic_add_collaborator
                "receive" -> R.drawable.ic_order_receiving
                "complete-process" -> R.drawable.ic_processing_results
                "audit" -> R.drawable.ic_audit
                "evaluate" -> R.drawable.ic_evaluation
                "hang-up" -> R.drawable.ic_hang_up
                "hang-down" -> R.drawable.ic_hang_down
                "supervise" -> R.drawable.ic_oversee
                "assign" -> R.drawable.ic_send_orders
                "start-process" -> R.drawable.ic_work_order
                "re-assign" -> R.drawable.ic_aggssint // 指派
                "re-assign-accept" -> R.drawable.ic_acceptorder
                "re-assign-accept-patrol" -> R.drawable.ic_acceptorder
                "re-assign-reject" -> R.drawable.ic_reject
                "re-assign-reject-patrol" -> R.drawable.ic_reject
                "callback" -> R.drawable.ic_call_return_visit
                "returnvisit" -> R.drawable.ic_return_visit
                "add-sundry" -> R.drawable.base_work_order_ic_add_cost
                "add-repair-expense" -> R.drawable.base_work_order_ic_add_cost

                else -> R.drawable.ic_more
            }

            else -> R.drawable.ic_more
        }
        // The icon goes in the top slot with the other slots cleared, which puts it above the
        // text.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            context.drawableValue(icon, R.color.c12),
            null,
            null,
        )
    }

    fun bind(item: WorkFlowOperationBean, operations: List<Operation>) {
        setIcon(operations)
        this.item = item
        this.operations = operations
        // This mirrors setIcon. One operation with a non-null actionName shows that name. Every
        // other case, including an empty list, shows "更多" next to the fallback icon.
        text = if (operations.size == 1) operations.firstOrNull()?.actionName ?: "更多" else "更多"
    }

    init {
        layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextColor(ContextCompat.getColor(context, R.color.c4))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val px18 = 18.dp2px
        val px21 = 21.dp2px
        // The end padding is 18 + 21 dp, so it is wider than the 18 dp start padding.
        setPadding(px18, 0, px18 + px21, 0)
        setTriggerDelay(600)
        setOnClickListener {
            if (clickEnable()) {
                // Both stored values are null before bind, so an unbound view ignores clicks.
                val workFlowOperationBean = item ?: return@setOnClickListener
                val operations = operations ?: return@setOnClickListener
                // An empty list opens nothing and calls no listener.
                if (operations.isNotEmpty()) {
                    if (operations.size == 1) {
                        clickListener?.invoke(workFlowOperationBean, operations[0])
                    } else {
                        // The dialog needs a FragmentActivity's fragment manager. With any other
                        // context, a multi-operation click does nothing.
                        val activity = context as? FragmentActivity
                        if (activity != null) {
                            val tag = MoreActionDialog::class.java.simpleName
                            val dialog: MoreActionDialog? =
                                activity.supportFragmentManager.findFragmentByTag(tag) as? MoreActionDialog
                            // An earlier dialog under the same tag is removed before a new one is
                            // considered.
                            if (dialog != null) {
                                val transaction = activity.supportFragmentManager.beginTransaction()
                                transaction.remove(dialog)
                                transaction.commit()
                            }
                            // A new dialog is shown only if the activity isn't finishing and the
                            // dialog found above is not still added. commit() is asynchronous, so
                            // that instance can still report isAdded here.
                            if (!activity.isFinishing && !(dialog != null && dialog.isAdded)) {
                                activity.hideKeyboard()
                                val fm = activity.supportFragmentManager
                                val moreActionDialog = MoreActionDialog()
                                // The picked action is forwarded together with the bean captured
                                // at click time.
                                moreActionDialog.actionClick = { action ->
                                    clickListener?.invoke(
                                        workFlowOperationBean,
                                        action
                                    )
                                }
                                // The class-name tag lets the next click find this dialog again.
                                moreActionDialog.show(fm, tag, operations)
                            }
                        }
                    }
                }
            }
        }
    }
}
