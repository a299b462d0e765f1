/*
 * Renders one kind of order list row inside a multi-type adapter: items whose businessType is
 * 10011 are shown as workstation application cards. The lifecycle owner and OrderViewModel come
 * from lambdas read on each use, so the delegate always works with whatever those suppliers
 * currently return. Tapping the row opens the details screen for the item's businessId. The
 * withdraw button calls the view model in the owner's lifecycle scope and, on success, broadcasts
 * the order number so other screens can refresh its status.
 */
package com.zendenor.order.adapter

import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.WorkStationOrderDetailsAty
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class WorkStationOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel,
) :
    MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_item_work_station) {
    /**
     * Resolved on every access rather than stored, so a later owner or view model is picked up
     * without rebuilding the delegate.
     */
    private val owner: LifecycleOwner
        get() = getOwner()
    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope
    private val orderVm: OrderViewModel
        get() = getOrderVm()

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10011
    }

    /**
     * The listener reads the holder's bean at click time, so a recycled holder opens the item it
     * currently shows; a missing businessId is passed as an empty string.
     */
    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        itemView.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    WorkStationOrderDetailsAty.launch(
                        this@WorkStationOrderDelegate.context,
                        bean?.businessDataBean?.businessId?.toString() ?: ""
                    )
                }
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        // Look up each view in the holder's cache first, then find and cache it
        val ivCover = (views[R.id.ivCover] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivCover)?.also { views[R.id.ivCover] = it }
        }!!
        val ivLogo = (views[R.id.ivLogo] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivLogo)?.also { views[R.id.ivLogo] = it }
        }!!
        val tvWithdraw = (views[R.id.tvWithdraw] as? ClaRoundTextView) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundTextView>(R.id.tvWithdraw)?.also { views[R.id.tvWithdraw] = it }
        }!!
        tvWithdraw.setVisible(t.isWithdraw)
        tvWithdraw.setTriggerDelay(600)
        // Reassigned on each bind; the order number is taken from the bound bean when the tap
        // happens, not when the row was bound.
        tvWithdraw.setOnClickListener {
            if (tvWithdraw.clickEnable()) {
                bean?.let {
                    val orderNo = it.orderNo
                    lifecycleScope.launch {
                        lifecycleScope.launch {
                            // Only a true result posts the order number on the
                            // "bus_refresh_order_status" channel; a false result posts nothing.
                            val bool = orderVm.CommoveMachineApplyStationWithdraw(orderNo)
                            if (bool) {
                                LiveEventBus.get<String>("bus_refresh_order_status").post(orderNo)
                            }
                        }
                    }
                }
            }
        }
        ivLogo.setImageResource(R.mipmap.order_ic_logo_work_station_apply)
        val busDetails = t.businessDataBean

        setText2(R.id.tvStatus, t.orderStatusDesc)
        setText2(R.id.tvTitle, "工位申请")
        // A missing cover becomes an empty URL, and the workstation holder image serves as both
        // placeholder and error image.
        ivCover.load(busDetails?.coverImage ?: "") {
            placeholderRes(R.mipmap.order_holder_work_station)
            errorRes(R.mipmap.order_holder_work_station)
            circleCrop(false)
            cornerRadius(4.dp)
        }

        setText2(R.id.tvDepartment, "部门：${busDetails?.orgName}")
        // Shows the start and end dates as yyyy-MM-dd joined by 至, for example
        // 2024-03-01至2024-03-05.
        setText2(
            R.id.tvTime,
            "时间：${DateUtils.format(busDetails?.useStartTime, "yyyy-MM-dd")}至${DateUtils.format(busDetails?.useEndTime, "yyyy-MM-dd")}"
        )
    }

}
