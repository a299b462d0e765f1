/*
 * Renders order list items whose business type is 10020 and wires their two click actions. Tapping
 * the row opens the detail screen for that item's order number. Tapping the withdraw button shows
 * a reason dialog, sends the withdrawal through the view model, and on success posts the order
 * number on the "bus_refresh_order_status" channel. The owner and view model come from lambdas on
 * each access, so each click uses whatever they return at that moment.
 */
package com.zendenor.order.adapter

import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.RouterJump
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getFormattedString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class EmployeeManagementOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_order_employee_management) {

    private val owner: LifecycleOwner
        get() = getOwner()

    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope

    /**
     * Built lazily with the delegate's context on first withdraw click, then reused for every
     * item.
     */
    private val enumDialog by lazy { EnumDialog(context) }

    private val orderVm: OrderViewModel
        get() = getOrderVm()

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10020
    }

    /**
     * Listeners are set once per holder and read the bound bean at click time, so a recycled
     * holder acts on its current item, and a click with no bean does nothing.
     */
    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val tvWithdraw = getView<TextView>(R.id.tvWithdraw)
        itemView.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    getBean()?.let {
                        RouterJump.launchEmployeeManagementOrderDetailAty(this@EmployeeManagementOrderDelegate.context, it.orderNo)
                    }
                }
            }
        }

        tvWithdraw.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    getBean()?.let {
                        // Captured before the dialog opens, so the request targets the tapped
                        // order even if the holder is rebound meanwhile.
                        val orderNo = it.orderNo
                        lifecycleScope.launch {
                            enumDialog.showDialog(owner, "orgUserApplyCancelReasonEnum") { content, index, data ->
                                val name = data[index].label
                                lifecycleScope.launch {
                                    // The refresh event is posted only when the call returns true;
                                    // false posts nothing.
                                    if(orderVm.employeeManagementWithdraw(orderNo, name)){
                                        LiveEventBus.get<String>("bus_refresh_order_status").post(orderNo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        setText(R.id.tvStatus, t.orderStatusDesc)
        setText(
            R.id.tvType,
            getFormattedString(R.string.order_work_station_apply_type, t.businessDataBean?.typeDesc)
        )
        setText(
            R.id.tvPersonName,
            getFormattedString(R.string.order_name_of_worker_title, t.businessDataBean?.name)
        )

        // Type 0 uses the entry-department wording; any other value, or a null businessDataBean,
        // uses the department-of wording.
        val department = if (t.businessDataBean?.type == 0) getFormattedString(R.string.order_entry_department_title, t.businessDataBean?.orgName)
        else getFormattedString(R.string.order_department_of_title, t.businessDataBean?.orgName)
        setText(R.id.tvDepartment, department)

        // The withdraw button is visible only when orderStatus is -1.
        show(R.id.tvWithdraw, t.orderStatus == -1)
    }
}
