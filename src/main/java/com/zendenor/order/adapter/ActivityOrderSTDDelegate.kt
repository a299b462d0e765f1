/*
 * Renders one activity-order row and wires its buttons: cancel through a dialog, pay or open pages
 * from the confirm button, open the invoice link, and open the detail page when the row is tapped.
 * The delegate builds each OrderViewHolder with one shared setup lambda that attaches most click
 * listeners once. bind then stores the row's bean and pos on the holder, so those listeners act on
 * whatever was bound last. A bind with payload "refresh_key" on an order waiting for payment only
 * updates the countdown text. When the time runs out, the order is closed and the row is refreshed
 * or removed through refreshOrRemove.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.entity.Resource
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.closeActivityOrder
import com.zendenor.order.dialog.CancelActivityOrderDialog
import com.zendenor.pay.PayEntity
import com.zendenor.pay.executePay
import com.zendenor.pay.parse.PayParamsParser
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.adapter.refreshItem
import com.zendenor.utils.app.asFragmentActivity
import com.zendenor.utils.app.getFormattedString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone

/**
 * 单条活动订单ItemDelegate
 */
class ActivityOrderSTDDelegate(
    private val queryOrderStatus: () -> String?
) :
    MyBaseAdapter.ItemViewDelegate<OrderListBean>() {

    /**
     * Lazy, so the dialog is built on the first cancel click; a single instance is shared by every
     * row of this delegate.
     */
    private val cancelDialog by lazy { CancelActivityOrderDialog() }

    /**
     * Compares the filter text with orderStatus as text, e.g. filter "0" matches orderStatus 0; a
     * null or blank filter yields false, and refreshOrRemove covers that case with isKeywordEmpty.
     */
    private val matchFilter = { bean: OrderListBean ->
        val status = queryOrderStatus()
        // 状态非空时比较订单状态，否则返回 false
        if (!status.isNullOrBlank()) {
            status == bean.orderStatus.toString()
        } else false
    }

    /**
     * A getter, so the filter is queried again on every use and reflects its current value.
     */
    private val isKeywordEmpty get() = queryOrderStatus().isNullOrBlank()

    /**
     * Runs once per holder from OrderViewHolder's init with the holder as receiver; the listeners
     * read bean and pos at click time, not at setup time.
     */
    private val holderInit: MyBaseViewHolder<OrderListBean>.() -> Unit = {
        val tvCancelOrder = cachedView<View>(R.id.tvCancelOrder)!!
        tvCancelOrder.setTriggerDelay(600L)
        tvCancelOrder.setOnClickListener {
            // The click is acted on only when clickEnable returns true, with the 600 ms delay set
            // on this view above.
            if (tvCancelOrder.clickEnable()) {
                val bean = bean ?: return@setOnClickListener
                // The callback gets a Boolean, and only true closes the order and refreshes or
                // removes the row.
                cancelDialog.showDialog(this@ActivityOrderSTDDelegate.context, bean.orderNo) {
                    if (it) {
                        bean.closeActivityOrder()
                        // pos stays null until the holder is first bound, so nothing is refreshed
                        // before then.
                        pos?.let { position -> refreshOrRemove(position, bean) }
                    }
                }
            }
        }
        itemView.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    val bean = bean
                    // A missing bean or detail URL passes an empty string to jumpWeb.
                    RouterJump.jumpWeb(
                        this@ActivityOrderSTDDelegate.context,
                        bean?.businessDataBean?.orderDetailUrl ?: ""
                    )
                }
            }
        }
        cachedView<View>(R.id.tvConfirm)!!.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    bean?.run {
                        // orderStatus 0 starts payment, 1 opens the detail page and 11 opens the
                        // evaluation page; any other value does nothing.
                        when (orderStatus) {
                            0 -> { //表示付款
                                val payParameter = payParameter
                                if (payParameter != null) {
                                    // Payment proceeds only when payParameter is present and the
                                    // context converts to a FragmentActivity; on a successful
                                    // result the pay URL page is opened.
                                    PayParamsParser.dispatchPay(payParameter) { payData, _, payType ->
                                        val payEntity = PayEntity(payType) { result ->
                                            if (result.success) {
                                                RouterJump.jumpWeb(
                                                    this@ActivityOrderSTDDelegate.context,
                                                    businessDataBean?.orderPayUrl ?: ""
                                                )
                                            }
                                        }
                                        this@ActivityOrderSTDDelegate.context.asFragmentActivity()
                                            ?.executePay(payEntity) {
                                                // Hands the pay data already parsed by dispatchPay
                                                // to executePay as a success Resource with code 200.
                                                Resource.success(payData, 200)
                                            }
                                    }
                                }
                            }

                            1 -> RouterJump.jumpWeb(
                                this@ActivityOrderSTDDelegate.context,
                                businessDataBean?.orderDetailUrl ?: ""
                            )

                            11 -> RouterJump.jumpWeb(
                                this@ActivityOrderSTDDelegate.context,
                                businessDataBean?.orderEvaluateUrl ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        // Only orders with businessType 10002 are drawn by this delegate.
        return t.businessType == 10002
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<OrderListBean> {
        // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
        return OrderViewHolder(
            holderInit,
            layoutInflater.inflate(R.layout.item_std_activity_order, parent, false),
            this
        )
    }

    /**
     * 更新倒计时
     */
    private fun updateCountdown(
        vh: MyBaseViewHolder<OrderListBean>,
        bean: OrderListBean,
        tvConfirm: TextView,
    ) = bean.run {
        // Only orders waiting for payment have a countdown; otherwise tvConfirm keeps the text set
        // in bind.
        if (!isWaitPay) return@run

        // A positive currentServiceTime shows the formatted countdown; zero or below closes the
        // order and refreshes or removes its row.
        if (currentServiceTime > 0) {
            tvConfirm.text = R.string.order_pay_countdown.getFormattedString(
                DateUtils.formatCountdown(currentServiceTime)
            )
        } else {
            bean.closeActivityOrder()
            vh.pos?.let { refreshOrRemove(it, bean) }
        }
    }

    private fun refreshOrRemove(pos: Int, bean: OrderListBean) {
        // With a blank filter the row is always refreshed; with a filter such as "0", an order
        // whose status no longer equals "0" is removed from the adapter.
        if (isKeywordEmpty || matchFilter(bean)) adapter.refreshItem(pos)
        else adapter.removeData(bean)
    }

    class OrderViewHolder(
        private val initializer: MyBaseViewHolder<OrderListBean>.() -> Unit,
        view: View,
        private val delegate: ActivityOrderSTDDelegate
    ) : MyBaseViewHolder<OrderListBean>(view) {

        init {
            // Runs holderInit once per holder; the layout must contain tvCancelOrder and
            // tvConfirm, or the !! lookups there throw.
            initializer(this)
        }

        override fun bind(t: OrderListBean, position: Int, payload: String?) {
            // Set before anything else so the listeners from holderInit act on this row.
            bean = t
            pos = position
            t.run {
                val ivHeader = cachedView<ImageView>(R.id.ivHeader)!!
                val tvConfirm = cachedView<TextView>(R.id.tvConfirm)!!
                val ivCover = cachedView<ImageView>(R.id.ivCover)!!
                val tvCancelOrder = cachedView<TextView>(R.id.tvCancelOrder)!!
                val tvKaipiaoOrder = cachedView<TextView>(R.id.tvKaipiaoOrder)!!

                tvKaipiaoOrder.visibility = View.GONE
                if (isService == 2) {
                    tvKaipiaoOrder.visibility = View.VISIBLE
                } else {
                    tvKaipiaoOrder.visibility = View.GONE
                }
                tvKaipiaoOrder.setTriggerDelay(600L)
                // Unlike the holderInit listeners, this one is replaced on every bind; a null
                // serviceUrl ignores the tap.
                tvKaipiaoOrder.setOnClickListener {
                    if (tvKaipiaoOrder.clickEnable()) {
                        serviceUrl?.let {
                            RouterJump.jumpWeb(delegate.context, it)
                        }
                    }
                }

                // Values 0 to 6 set a label; any other value leaves whatever text the recycled
                // view last showed.
                when (serviceStatus) {
                    0 -> tvKaipiaoOrder.text = "申请开票"
                    1 -> tvKaipiaoOrder.text = "开票中"
                    2 -> tvKaipiaoOrder.text = "已开票"
                    3 -> tvKaipiaoOrder.text = "开票失败"
                    4 -> tvKaipiaoOrder.text = "红冲中"
                    5 -> tvKaipiaoOrder.text = "已红冲"
                    6 -> tvKaipiaoOrder.text = "红冲失败"
                }

                val bean = businessDataBean
                // Partial refresh: only the countdown is touched and all other views keep their
                // bound content.
                if ("refresh_key" == payload && isWaitPay) { //待付款时只刷新倒计时
                    delegate.updateCountdown(this@OrderViewHolder, t, tvConfirm)
                } else {
                    setText(R.id.tvName, bean?.sponsorName)
                    setText(R.id.tvStatusDesc, orderStatusDesc)

                    setText(R.id.tvPrice, shopPrice)
                    setText(R.id.tvDes, bean?.activityName)
                    setText(R.id.tvDate, bean?.startTimeDesc)

                    ivHeader.load(bean?.sponsorAvatar) {
                        placeholder(R.mipmap.ic_error_holder)
                        error(R.mipmap.ic_error_holder)
                    }
                    ivCover.load(bean?.cover) {
                        placeholder(R.mipmap.ic_error_holder)
                        error(R.mipmap.ic_error_holder)
                    }

                    tvConfirm.text = showActivityRightText
                    tvCancelOrder.setVisibleOrGone(isWaitPay)
                    // Hidden when evaluated, or when closed and not finished; e.g. closed,
                    // finished and not evaluated gives false inside the negation, so the button is
                    // shown.
                    tvConfirm.setVisibleOrGone(
                        !(isEvaluated || isOrderClose && (isEvaluated || !isFinish))
                    )
                    // For an order waiting for payment, this replaces showActivityRightText with
                    // the countdown, or closes the order once the time is used up.
                    delegate.updateCountdown(this@OrderViewHolder, t, tvConfirm)
                }
            }
        }
    }
}

/**
 * 先从 holder 的 View 缓存中取，取不到再 findViewById 并放入缓存
 */
private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
    (views[id] as? V)?.let { return it }
    // Locks on itemView while looking up and caching; an id that is not found returns null and is
    // not cached, so it is searched again next time.
    return synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { views[id] = it }
    }
}
