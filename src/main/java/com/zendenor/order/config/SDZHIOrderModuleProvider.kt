/*
 * Supplies one app variant's order-module behaviour. It builds the order list tabs, opens this
 * variant's meeting order details screen, and binds the variant-specific parts of an order list
 * row. Methods it does not customise just call the interface defaults. Tab fragments are created
 * only when first needed, and row binding caches looked-up views in the holder so repeated binds
 * skip findViewById.
 */
package com.zendenor.order.config

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.zendenor.base.utils.BaseTabData
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.MeetingOrderDetailsSDZHAty
import com.zendenor.order.ui.fragment.OrderListFragment
import com.zendenor.order.widget.OrderCommentTextView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getStringRes

class SDZHIOrderModuleProvider : IOrderModuleProvider {

    override fun getOrderTabData(tabs: ArrayList<Pair<String, Int>>?): List<BaseTabData> {
        // The first tab always shows all orders, and its fragment gets a null status. For example,
        // tabs [("A", 0), ("B", 1)] yields three entries: the all tab, then A built with "0" and B
        // built with "1".
        return mutableListOf<BaseTabData>().also {
            it.add(
                BaseTabData(
                    "全部",
                    lazy {
                        OrderListFragment.newInstance(
                            null
                        )
                    })
            )
            // mapTo appends into the same list after the all tab. A null tabs list leaves only
            // that one tab.
            tabs?.mapTo(it) { pair ->
                //需要延迟加载的fragment
                BaseTabData(
                    pair.first,
                    lazy {
                        // The Int status reaches the fragment as its decimal string, and each lazy
                        // builds its fragment only on first access.
                        OrderListFragment.newInstance(
                            pair.second.toString()
                        )
                    })
            }
        }
    }

    override fun launchMeetingOrderDetails(context: Context, bean: OrderListBean) {
        // This variant's details screen is keyed by the business id converted to a string.
        MeetingOrderDetailsSDZHAty.launch(
            context,
            bean.businessDataBean?.businessId.toString()
        )
    }

    override fun launchMeetingRoomDetails(context: Context, bean: OrderListBean) {
        super.launchMeetingRoomDetails(context, bean)
    }

    override fun appIsCqchuanyin(): Boolean {
        return super.appIsCqchuanyin()
    }

    override fun getOrderListTitle(): String {
        return R.string.order_book_all.getStringRes()
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun getActivityOrderListDelegate(queryOrderStatus: () -> String): MyBaseAdapter.ItemViewDelegate<OrderListBean> {
        return super.getActivityOrderListDelegate(queryOrderStatus)
    }

    override fun bindOrderAdapter(
        holder: MyBaseViewHolder<OrderListBean>,
        item: OrderListBean,
        index: Int,
        payload: String?
    ) {

        // 优先从缓存中取控件，没有则查找并放入缓存
        val tvWithdraw = ((holder.viewCache[R.id.tvWithdraw] as? TextView)
            ?: synchronized(holder.itemView) {
                // The lookup and the cache write happen under a lock on the item view. The
                // trailing !! throws if the row layout has no view with this id.
                holder.itemView.findViewById<TextView>(R.id.tvWithdraw)?.also {
                    holder.viewCache[R.id.tvWithdraw] = it
                }
            })!!
        val groupBottom = ((holder.viewCache[R.id.groupBottom] as? Group)
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<Group>(R.id.groupBottom)?.also {
                    holder.viewCache[R.id.groupBottom] = it
                }
            })!!
        // In this variant the bottom group is hidden for every order on every bind.
        groupBottom.visibility = View.GONE

        val tvComment = ((holder.viewCache[R.id.tvComment] as? OrderCommentTextView)
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<OrderCommentTextView>(R.id.tvComment)?.also {
                    holder.viewCache[R.id.tvComment] = it
                }
            })!!
        // The comment view works out its own content from the whole item.
        tvComment.bind(item)

        holder.setText(
            R.id.tvUnitePrice,
            "主题：${item.businessDataBean?.theme}"
        )

        holder.setText(
            R.id.tvMin,
            "时长：${item.businessDataBean?.reservationMinuteDesc}"
        )

        holder.setText(
            R.id.tvReservationTime,
            "时间：${item.businessDataBean?.reservationTime}"
        )
        // 待审核[审批中]可以撤回，待生效可以取消
        when (item.orderStatus) {
            -1 -> {
                // Status -1 shows the button as a withdraw action only when the order has a
                // non-empty flowSn. Otherwise the button stays hidden.
                if (!item.flowSn.isNullOrEmpty()) {
                    // 待审核
                    tvWithdraw.visibility = View.VISIBLE
                    tvWithdraw.setText(R.string.order_withdraw_booking)
                } else {
                    tvWithdraw.visibility = View.GONE
                }

            }
            // Status 1 reuses the same button as a cancel action with different text.
            1 -> {
                tvWithdraw.visibility = View.VISIBLE
                tvWithdraw.setText(R.string.order_cancellation)
            }
            else -> {
                // Every branch sets visibility explicitly, because holders are recycled and would
                // otherwise keep the previous row's button state.
                tvWithdraw.visibility = View.GONE
            }
        }
    }
}
