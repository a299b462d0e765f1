/*
 * Supplies the order module's host-side setup through an ARouter route. It builds its own five
 * order-list tabs and reports itself as the cqchuanyin app. Every other override (init, list
 * title, list item delegate, item binding, meeting order and meeting room navigation) is forwarded
 * unchanged to one StdOrderModuleProvider instance that it owns.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.utils.BaseTabData
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.config.IOrderModuleProvider
import com.zendenor.order.config.StdOrderModuleProvider
import com.zendenor.order.ui.fragment.OrderListFragment
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

@Route(path = "/order_host/IOrderModuleProvider")
class IOrderModuleProviderImpl : IOrderModuleProvider {

  override fun init(context: Context?) {
    stdProvider.init(context)
  }

  override fun getOrderTabData(tabs: ArrayList<Pair<String, Int>>?): List<BaseTabData> {
    // Each tab wraps its fragment in lazy, so a fragment is built only when its tab value is first
    // read. The first tab passes a null status, and the others pass fixed status code strings.
    return listOf(
      BaseTabData("全部", lazy { OrderListFragment.newInstance(null) }),
      BaseTabData("待支付", lazy { OrderListFragment.newInstance("22") }),
      BaseTabData("待发货", lazy { OrderListFragment.newInstance("1026") }),
      BaseTabData("待取货", lazy { OrderListFragment.newInstance("1027") }),
      BaseTabData("待评价", lazy { OrderListFragment.newInstance("1028") }))
  }

  override fun appIsCqchuanyin(): Boolean = true

  /**
   * This is assigned during construction, so it is ready when init and the other overrides run,
   * even though it is declared below init.
   */
  private val stdProvider = StdOrderModuleProvider()
  override fun getOrderListTitle(): String {
    return stdProvider.getOrderListTitle()
  }

  override fun getActivityOrderListDelegate(queryOrderStatus: () -> String): MyBaseAdapter.ItemViewDelegate<OrderListBean> {
    return stdProvider.getActivityOrderListDelegate(queryOrderStatus)
  }

  override fun bindOrderAdapter(
    holder: MyBaseViewHolder<OrderListBean>,
    item: OrderListBean,
    index: Int,
    payload: String?
  ) {
    stdProvider.bindOrderAdapter(holder, item, index, payload)
  }

  override fun launchMeetingOrderDetails(context: Context, bean: OrderListBean) {
    stdProvider.launchMeetingOrderDetails(context, bean)
  }

  override fun launchMeetingRoomDetails(context: Context, bean: OrderListBean) {
    stdProvider.launchMeetingRoomDetails(context, bean)
  }

}
