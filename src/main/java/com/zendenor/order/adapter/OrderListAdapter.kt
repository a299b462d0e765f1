/*
 * Lists orders of mixed business types: addDelegate supplies one delegate per business type. A
 * lazily built TimeCounter ticks every second, counting down the pay time of orders waiting for
 * payment and refreshing only those rows. The counter starts when the first view holder is created
 * and is stopped only through clear.
 */
package com.zendenor.order.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.TimeCounter

/**
 * 订单列表：按业务类型分给各自的列表项；待支付订单每秒刷新倒计时
 */
class OrderListAdapter(
    context: Context,
    private val owner: () -> LifecycleOwner,
    private val orderVm: () -> OrderViewModel,
    private val queryOrderStatus: () -> String
) : MyBaseAdapter<OrderListBean>(context) {

    /**
     * The owner and view model are passed as lambdas, so delegates get the instances only when
     * they call them.
     */
    override fun addDelegate(): MutableList<ItemViewDelegate<OrderListBean>> = mutableListOf(
        IOrderModuleProviderHelper.getActivityOrderListDelegate(queryOrderStatus),
        ShopOrderDelegate(queryOrderStatus),
        MeetingOrderDelegate(owner, orderVm),
        ResourceOrderDelegate(owner, orderVm),
        VehicleOrderDelegate(owner, orderVm),
        WorkStationOrderDelegate(owner, orderVm),
        MobileMoveOrderDelegate(owner, orderVm),
        OfficeRoomApplyDelegate(owner, orderVm),
        EmployeeManagementOrderDelegate(owner, orderVm),
        ParkingSpaceApplyOrderDelegate(),
        SuppliesApplyOrderDelegate(),
    )

    private val timeCounter = lazy {
        TimeCounter(
            Long.MAX_VALUE,
            1000L,
            {
                dataList.forEachIndexed { index, bean ->
                    if (bean.isWaitPay && bean.currentServiceTime > 0) {
                        // Takes one second off per tick without going below zero, e.g. 1500
                        // becomes 500 and then 0. After that the row no longer matches and is not
                        // refreshed.
                        bean.currentServiceTime = (bean.currentServiceTime - 1000L).coerceAtLeast(0L)
                        // Only rows whose time changed are refreshed, each with REFRESH_KEY.
                        refreshItem(index, REFRESH_KEY)
                    }
                }
            },
            {}
        )
    }

    fun clear() {
        // The isInitialized check avoids building a counter just to cancel it.
        if (timeCounter.isInitialized()) {
            timeCounter.value.cancel()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<OrderListBean> {
        return super.onCreateViewHolder(parent, viewType).apply {
            // Reading value inside this check both builds and starts the counter, so it starts
            // once, on the first holder. Later holders skip it.
            if (!timeCounter.isInitialized()) {
                timeCounter.value.start()
            }
        }
    }

    companion object {
        const val REFRESH_KEY = "refresh_key"
    }
}
