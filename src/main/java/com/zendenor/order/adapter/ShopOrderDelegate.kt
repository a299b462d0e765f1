/*
 * Renders and drives list rows for orders whose businessType is 10017 inside a MyBaseAdapter. The
 * delegate inflates item_shop_order, and initHolderAction wires the click handlers once per
 * holder. bind then fills shop info, invoice label, pickup address and button states from each
 * OrderListBean. Button clicks branch on orderStatus to cancel, reorder, pay, confirm receipt or
 * open web pages. After a change the bean goes through closeDeal or successDeal, and updateItem
 * either refreshes the row or removes it, depending on the status filter returned by
 * queryOrderStatus.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.showTipDialog
import com.zendenor.net.entity.Resource
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.closeDeal
import com.zendenor.order.bean.successDeal
import com.zendenor.order.dialog.AddCartDialog
import com.zendenor.order.dialog.CancelOrderDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.ShopItemSubView
import com.zendenor.pay.PayEntity
import com.zendenor.pay.parse.PayParamsParser
import com.zendenor.pay.launchPay
import com.zendenor.utils.ImageLoader
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.formatStringRes
import com.zendenor.utils.app.getFragmentActivity
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone
import kotlinx.coroutines.launch

/**
 * desc: 店铺订单（businessType 10017）列表项处理器
 */
class ShopOrderDelegate(private val queryOrderStatus: () -> String?) :
    MyBaseAdapter.ItemViewDelegate<OrderListBean>() {
    /**
     * Matches only when a non-blank status is supplied and equals the bean's orderStatus as text,
     * for example "0" against orderStatus 0; a null or blank status yields false, so callers check
     * isSearchAll first.
     */
    private val filterPredicate: (t: OrderListBean) -> Boolean = {
        val status = queryOrderStatus()
        if (!status.isNullOrBlank()) {
            status == "${it.orderStatus}"
        } else {
            false
        }
    }
    /**
     * These helpers are created lazily on first use and shared by every row this delegate binds.
     */
    private val mapUtil: MapUtil by lazy { MapUtil() }
    private val cancelDialog: CancelOrderDialog by lazy { CancelOrderDialog() }
    private val addCartDialog: AddCartDialog by lazy { AddCartDialog() }

    /**
     * Resolves the view model only when context is a ViewModelStoreOwner; otherwise it stays null
     * and confirmDeal treats the confirm request as failed.
     */
    private val orderViewModel: OrderViewModel? by lazy {
        val owner = context as? ViewModelStoreOwner
        owner?.let {
            ViewModelProvider(owner)[OrderViewModel::class.java]
        }
    }

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10017
    }

    /**
     * initHolderAction is passed in so listeners are attached once per holder at creation rather
     * than on every bind.
     */
    override fun convertHolder(parent: ViewGroup) = ShopOrderViewHolder(
        layoutInflater.inflate(R.layout.item_shop_order, parent, false),
        initHolderAction
    )

    inner class ShopOrderViewHolder(
        view: View,
        private val initHolder: MyBaseViewHolder<OrderListBean>.() -> Unit
    ) : MyBaseViewHolder<OrderListBean>(view) {

        init {
            initHolder()
        }

        // The full bind path below sets every view, because recycled holders keep whatever an
        // earlier bean left in them.
        override fun bind(bean: OrderListBean, pos: Int, payload: String?) {
            setBean(bean)
            setPos(pos)

            val shopView = itemView.findViewById<ShopItemSubView>(R.id.shopView)
            val tvCancelOrder = itemView.findViewById<TextView>(R.id.tvCancelOrder)
            val tvConfirm = itemView.findViewById<TextView>(R.id.tvConfirm)
            val conAddress = itemView.findViewById<View>(R.id.conAddress)
            val ivHeader = itemView.findViewById<ImageView>(R.id.ivHeader)
            val tvAddress = itemView.findViewById<TextView>(R.id.tvAddress)
            val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
            val tvKaipiao = itemView.findViewById<TextView>(R.id.tvKaipiao)

            tvKaipiao.visibility = View.GONE

            val mapBean = bean.businessDataBean

            // A "refresh_key" payload on an unpaid order only updates the countdown on the confirm
            // button and skips the rest of the row.
            if ("refresh_key" == payload && bean.isWaitPay) {
                updateTime(this, bean, tvConfirm)
                return
            }

            tvKaipiao.visibility = if (bean.isService == 2) View.VISIBLE else View.GONE
            // The listener returns early whenever clickEnable() is false; every clickable view in
            // the row uses the same pairing with a 600 ms trigger delay.
            tvKaipiao.setTriggerDelay(600L)
            tvKaipiao.setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                bean.serviceUrl?.let { url -> RouterJump.jumpWeb(context, url) }
            }
            // Values outside 0..6 leave the label's previous text in place.
            when (bean.serviceStatus) {
                0 -> {//(0, "申请开票")
                    tvKaipiao.text = "申请开票"
                }

                1 -> {//(1, "开票中")
                    tvKaipiao.text = "开票中"
                }

                2 -> {//(2, "已开票")
                    tvKaipiao.text = "已开票"
                }

                3 -> {//(3, "开票失败")
                    tvKaipiao.text = "开票失败"
                }

                4 -> {//(4, "红冲中")
                    tvKaipiao.text = "红冲中"
                }

                5 -> {//(5, "已红冲")
                    tvKaipiao.text = "已红冲"
                }

                6 -> {//(6, "红冲失败")
                    tvKaipiao.text = "红冲失败"
                }
            }

            setText2(R.id.tvName, mapBean?.shopName)
            setText2(R.id.tvStatusDesc, bean.orderStatusDesc)
            setText2(R.id.tvPrice, bean.shopPrice)
            shopView.bind(mapBean?.details)

            ImageLoader.loadWithOptions(ivHeader, mapBean?.shopPortrait) {
                errorRes(R.mipmap.ic_error_holder)
                placeholderRes(R.mipmap.ic_error_holder)
            }

            //到店自提
            conAddress.setVisibleOrGone(bean.waitPickUp)
            // Address and pickup time are written only for pickup orders; for other orders the
            // container is hidden instead.
            if (bean.waitPickUp) {
                tvAddress.text = mapBean?.address
                tvTime.text = mapBean?.pickUpVO?.pickUpTime
            }

            tvCancelOrder.text = bean.showLeftBtnText
            tvConfirm.text = bean.showRightBtnText
            tvCancelOrder.setVisibleOrGone(bean.showLeftBtn)
            tvConfirm.setVisibleOrGone(bean.showRightBtn)
            // The button is disabled only for an unpaid order whose countdown has run out, for
            // example isWaitPay with currentServiceTime 0.
            tvConfirm.isEnabled = !bean.isWaitPay || bean.currentServiceTime > 0L
            // updateTime may close the order and refresh or remove this very row when the
            // countdown is already at zero.
            updateTime(this, bean, tvConfirm)
        }

    }

    /**
     * Runs once per holder, so each handler reads the current bean through getBean() at click time
     * rather than capturing it.
     */
    private val initHolderAction: MyBaseViewHolder<OrderListBean>.() -> Unit = {

        //取消
        val tvCancelOrder = itemView.findViewById<View>(R.id.tvCancelOrder)
        tvCancelOrder.setTriggerDelay(600L)
        tvCancelOrder.setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            getBean()?.run {
                when (orderStatus) {

                    //待付款
                    0 -> {
                        // When cancellation succeeds, the bean is passed through closeDeal and the
                        // row is re-evaluated against the active status filter.
                        cancelDialog.showDialog(context, orderNo) { success ->
                            if (success) {
                                closeDeal()
                                getPos()?.let { pos ->
                                    updateItem(pos, this)
                                }
                            }
                        }
                    }

                    //再来一单
                    8, 9, 10, 11, 12 -> {
                        // Statuses 8 through 12 reuse the left button as "order again"; the
                        // callback opens the cart page, falling back to an empty URL.
                        addCartDialog.showDialog(context, orderNo) {
                            RouterJump.jumpWeb(context, businessDataBean?.cartUrl ?: "")
                        }
                    }
                }
            }
        }

        //详情
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            // Tapping anywhere else on the row opens the order detail page.
            RouterJump.jumpWeb(context, getBean()?.businessDataBean?.orderDetailUrl ?: "")
        }

        itemView.findViewById<TextView>(R.id.tvName).run {
            setTriggerDelay(600L)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                RouterJump.jumpWeb(
                    this@ShopOrderDelegate.context,
                    getBean()?.businessDataBean?.shopUrl ?: ""
                )
            }
        }

        itemView.findViewById<ImageView>(R.id.ivHeader).run {
            setTriggerDelay(600L)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                RouterJump.jumpWeb(
                    this@ShopOrderDelegate.context,
                    getBean()?.businessDataBean?.shopUrl ?: ""
                )
            }
        }

        //确定，付款，确定收货，评价
        val tvConfirm = itemView.findViewById<View>(R.id.tvConfirm)
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            getBean()?.run {
                when (orderStatus) {

                    //待付款
                    0 -> {
                        // Payment starts only when payParameter is present; on a successful result
                        // the order pay page is opened.
                        payParameter?.let { parameter ->
                            PayParamsParser.dispatchPay(parameter) { payData, payWay, payType ->
                                val payEntity = PayEntity(payType) {
                                    if (it.success) {
                                        RouterJump.jumpWeb(
                                            context,
                                            businessDataBean?.orderPayUrl ?: ""
                                        )
                                    }
                                }
                                // Payment is launched only when context resolves to a
                                // FragmentActivity; otherwise the tap does nothing.
                                context.getFragmentActivity()?.let { activity ->
                                    launchPay(activity, payEntity) {
                                        // The request lambda hands the already parsed payData back
                                        // as a success Resource with code 200.
                                        Resource.Companion.success(payData, 200)
                                    }
                                }
                            }
                        }
                    }

                    //确认
                    8, 10 -> {
                        // Statuses 8 and 10 share the to-be-received texts, while 9 below uses the
                        // picked-up texts; all three go through the same confirm call.
                        confirmDeal(
                            this,
                            getStringRes(R.string.order_to_be_received_title),
                            getStringRes(R.string.order_to_be_received_msg),
                            this,
                            getPos()
                        )
                    }

                    9 -> {
                        confirmDeal(
                            this,
                            getStringRes(R.string.order_picked_up_title),
                            getStringRes(R.string.order_picked_up_msg),
                            this,
                            getPos()
                        )
                    }

                    //评价
                    11 -> {
                        // Status 11 turns the right button into a link to the evaluation page.
                        RouterJump.jumpWeb(context, businessDataBean?.orderEvaluateUrl ?: "")
                    }
                }
            }
        }

        //电话
        itemView.findViewById<View>(R.id.ivPhone).setOnClickListener {
            // Nothing happens when the pickup info or its phone number is missing.
            getBean()?.businessDataBean?.pickUpVO?.customerPhone?.let { phone ->
                StringUtils2.callPhone(phone)
            }
        }

        //定位
        itemView.findViewById<View>(R.id.ivAddress).setOnClickListener {
            getBean()?.businessDataBean?.pickUpVO?.let { bean ->
                mapUtil.toNav(context, bean.run {
                    // Latitude and longitude are turned into strings for MapNavBean.
                    MapNavBean("$latitude", "$longitude", addressDesc)
                })
            }
        }
    }

    private fun isSearchAll(): Boolean {
        return queryOrderStatus().isNullOrBlank()
    }

    /**
     * With no filter the row is refreshed in place; with filter "0" and a bean whose orderStatus
     * is now different, the row is removed from the adapter.
     */
    private fun updateItem(pos: Int, bean: OrderListBean) {
        if (isSearchAll() || filterPredicate(bean)) {
            adapter.refreshItem(pos)
        } else {
            adapter.removeData(bean)
        }
    }

    private fun updateTime(
        holder: MyBaseViewHolder<OrderListBean>,
        bean: OrderListBean,
        tv: TextView
    ) {
        // Only unpaid orders show a countdown; other orders keep the button text set in bind.
        if (!bean.isWaitPay) return
        if (bean.currentServiceTime > 0) {
            tv.text = formatStringRes(
                R.string.order_pay_countdown,
                DateUtils.formatCountdown(bean.currentServiceTime)
            )
        } else {
            // Once the countdown reaches zero or below, the order is closed locally and the row is
            // refreshed or dropped through updateItem.
            bean.closeDeal()
            holder.getPos()?.let {
                updateItem(it, bean)
            }
        }
    }

    /**
     * The work runs in the context's lifecycle scope, so nothing happens when no scope is
     * available. Both call sites pass the same bean as bean and order.
     */
    private fun confirmDeal(
        bean: OrderListBean,
        dialogTitle: String,
        dialogHintMsg: String,
        order: OrderListBean,
        pos: Int?
    ) {
        context.getLifecycleScope()?.launch {
            val hasSure = context.showTipDialog(dialogTitle, dialogHintMsg)
            // Declining the tip dialog ends the coroutine before any request is made.
            if (!hasSure) return@launch
            // Sends an empty order number when businessDataBean is null; a missing view model
            // counts as failure.
            val success = orderViewModel?.shopConfirmReceipt(order.businessDataBean?.orderNo ?: "") ?: false
            if (success) {
                bean.successDeal()
                // The row is updated only when a position is known.
                pos?.let { updateItem(pos, bean) }
            }
        }
    }
}
