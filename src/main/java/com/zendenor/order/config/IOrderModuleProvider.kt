/*
 * Defines an ARouter provider interface whose default methods supply the order module's behaviour,
 * so an implementation needs to override only what differs. The boolean switches all default to
 * false, and the list delegate, title and tabs come from the module's own classes and resources.
 * The two launch methods turn an OrderListBean's business data into an id string and open a detail
 * screen. bindOrderAdapter fills one order list row, choosing between two layouts of the same
 * views by businessType.
 */
package com.zendenor.order.config

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.PriceUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.order.R
import com.zendenor.order.adapter.ActivityOrderDelegate
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.MeetingOrderDetailsAty
import com.zendenor.order.ui.fragment.OrderListFragment
import com.zendenor.order.widget.OrderCommentTextView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResString

interface IOrderModuleProvider : IProvider {
    /**
     * Does nothing by default; ARouter calls init when it first creates the provider.
     */
    override fun init(context: Context?) {
        //初始化
    }

    /**
     * Returns false unless an implementation overrides it.
     */
    fun appIsCqchuanyin(): Boolean = false

    /**
     * 立即支付是否由宿主拦截（拦截时不发起支付）
     */
    fun isPayIntercepted(): Boolean = false

    /**
     * 会议室等详情是否打开 H5 页面
     */
    fun useH5Pages(): Boolean = false

    /**
     * 获取订单列表单条item的代理
     */
    fun getActivityOrderListDelegate(queryOrderStatus: () -> String): MyBaseAdapter.ItemViewDelegate<OrderListBean> {
        // Builds a new ActivityOrderDelegate on each call.
        return ActivityOrderDelegate()
    }

    /**
     * Reads the title from string resources on each call.
     */
    fun getOrderListTitle(): String = getResString(R.string.order_list_title)


    /**
     * 获取订单列表的全部tab
     */
    fun getOrderTabData(tabs: ArrayList<Pair<String, Int>>? = null): List<BaseTabData> {
        // 每个tab的列表按订单状态过滤，null 表示全部
        return listOf(
                BaseTabData("全部", lazy { OrderListFragment.newInstance(null) }),
                BaseTabData("待支付", lazy { OrderListFragment.newInstance("0") }),
                BaseTabData("待使用", lazy { OrderListFragment.newInstance("1") }),
                BaseTabData("已完成", lazy { OrderListFragment.newInstance("2") }),
                BaseTabData("已取消", lazy { OrderListFragment.newInstance("3") }),
                )
    }

    fun launchMeetingOrderDetails(context: Context, bean: OrderListBean) {
        // Kotlin's toString on a nullable value gives the text "null" when businessDataBean or
        // businessId is null, and that text is the id passed on.
        MeetingOrderDetailsAty.launch(context, bean.businessDataBean?.businessId.toString())
    }

    fun launchMeetingRoomDetails(context: Context, bean: OrderListBean) {
        // The room id goes through the same nullable toString, then it is wrapped in
        // MeetingDetailsExtra and opened through RouterJump.
        RouterJump.launchMeetingDetails(context, MeetingDetailsExtra(bean.businessDataBean?.roomId.toString()))
    }

    fun bindOrderAdapter(holder: MyBaseViewHolder<OrderListBean>,
                         item: OrderListBean,
                         index: Int,
                         payload: String?) {
        val businessType = item.businessType
        val businessDataBean = item.businessDataBean
        // Type 10022 uses the resource-style row; any other type uses the unit price, duration and
        // time row.
        if (businessType == 10022) {
            // The non-null assertion throws if the row layout lacks tvComment or groupBottom. Both
            // branches hide the comment and show the bottom group.
            holder.getView<OrderCommentTextView>(R.id.tvComment)!!.visibility = View.GONE
            holder.getView<Group>(R.id.groupBottom)!!.visibility = View.VISIBLE
            // This branch reads isPublicResource2, while the other branch reads isPublicResource.
            if (item.isPublicResource2) {
                holder.setText(R.id.tvReservationTime, "免费")
            } else {
                // Maps 0 to per 30 minutes, 1 to per hour and 2 to per day. Any other value, or
                // null, clears tvReservationTime.
                when (businessDataBean?.costTimeInterval) {
                    // For example, costTimeInterval 1 gives the formatted costAmount followed by
                    // "元/1小时".
                    0 -> holder.setText(R.id.tvReservationTime, "${PriceUtils.toPrice(businessDataBean?.costAmount, false)}元/30分钟")
                    1 -> holder.setText(R.id.tvReservationTime, "${PriceUtils.toPrice(businessDataBean?.costAmount, false)}元/1小时")
                    2 -> holder.setText(R.id.tvReservationTime, "${PriceUtils.toPrice(businessDataBean?.costAmount, false)}元/1天")
                    else -> holder.setText(R.id.tvReservationTime, "")
                }
            }
            // In this branch tvUnitePrice shows the resource name rather than a price.
            holder.setText(R.id.tvUnitePrice, businessDataBean?.resourceName)
            // The template turns a null personCapacity into the text "null" before it reaches
            // bind.
            holder.getView<MeetingFloorInfoView>(R.id.tvMin)!!.apply {
                bind("${businessDataBean?.personCapacity}", businessDataBean?.area
                        , businessDataBean?.floorName)
            }
        } else {
            holder.getView<OrderCommentTextView>(R.id.tvComment)!!.visibility = View.GONE
            holder.getView<Group>(R.id.groupBottom)!!.visibility = View.VISIBLE
            if (item.isPublicResource) {
                holder.setText(R.id.tvUnitePrice, "单价：免费")
            } else {
                holder.setText(R.id.tvUnitePrice, "单价：${PriceUtils.toPrice(businessDataBean?.unitPrice, false)}元/小时")
            }
            // The templates here also print "null" when businessDataBean or the field is null.
            holder.setText(R.id.tvMin, "时长：${businessDataBean?.reservationMinute}分钟")
            holder.setText(R.id.tvReservationTime, "时间：${businessDataBean?.reservationTime}")
        }

    }
}
