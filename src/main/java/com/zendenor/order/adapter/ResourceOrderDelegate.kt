/*
 * Renders order list rows whose businessType is 10022 and turns taps into web pages or withdraw
 * and cancel flows. initHolder attaches the click listeners once per holder, and they read the
 * holder's current bean when tapped. bindHolder fills text, visibility and images on every bind,
 * but a "refresh_key" payload only rebinds the operation bar. A withdraw or cancel that succeeds
 * posts the order number on the "bus_refresh_order_status" LiveEventBus channel. The lifecycle
 * owner and the view model come from lambdas that are called again on each use.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.RoundImageView
import com.zendenor.net.config.INetHelper
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.OrderListOperation
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch

/**
 * Holds lambdas rather than values, so the owner and the view model are looked up only when a
 * property below is read.
 */
class ResourceOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.item_resource_order) {

    /**
     * Created on the first withdraw or cancel tap, then reused by every row this delegate binds.
     */
    private val enumDialog by lazy {
        EnumDialog(
            context
        )
    }
    private val mIOrderProviderHelper by lazy(LazyThreadSafetyMode.NONE) {
        IOrderModuleProviderHelper
    }

    /**
     * Each read calls the lambda again, so a later owner or view model returned by the caller is
     * used.
     */
    private val owner get() = getOwner()
    private val lifecycleScope get() = owner.lifecycleScope
    private val orderVm get() = getOrderVm()

    /**
     * Only rows with this exact businessType are handled here.
     */
    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10022
    }

    /**
     * Listeners are set once per holder and read bean at click time, so a recycled holder acts on
     * the item it currently shows. A null bean makes every tap do nothing.
     */
    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val tvWithdraw = getView<TextView>(R.id.tvWithdraw)
        val dividerConsOrder = getView<View>(R.id.consOrder)
        // Each click handler also checks clickEnable() and runs only when it returns true.
        dividerConsOrder.setTriggerDelay(600L)
        dividerConsOrder.setOnClickListener {
            if (dividerConsOrder.clickEnable()) {
                bean?.let {
                    val dOrder = INetHelper.instance.activeUrl
                    val encode = URLEncoder.encode(it.businessDataBean?.id.toString(), StandardCharsets.UTF_8.toString())
                    // With encoding on, the id is URL-encoded as UTF-8, so an id of 123 stays
                    // "123". A null businessDataBean turns into the text "null" in both branches,
                    // because toString() and string templates do that with a null value.
                    if (IBaseHelper.instance.isEncodeUrl()) {
                        RouterJump.jumpWeb(
                            context,
                            "${dOrder}h5/activity/#/pages/assets-order-info/index?orderId=$encode&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                        )
                    } else {
                        RouterJump.jumpWeb(
                            context,
                            "${dOrder}h5/activity/#/pages/assets-order-info/index?orderId=${it.businessDataBean?.id}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                        )
                    }
                }
            }
        }
        val tvName = getView<TextView>(R.id.tvName)
        tvName.setTriggerDelay(600L)
        tvName.setOnClickListener {
            if (tvName.clickEnable()) {
                bean?.let {
                    val url = INetHelper.instance.activeUrl
                    // Builds the asset page link from businessId and typeId without encoding
                    // either one.
                    RouterJump.jumpWeb(
                        context,
                        "${url}h5/activity/#/pages/assets-info/index?id=${it.businessDataBean?.businessId}" + "&resourceTypeId=${it.businessDataBean?.typeId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )
                }
            }
        }
        tvWithdraw.setTriggerDelay(600L)
        tvWithdraw.setOnClickListener {
            if (tvWithdraw.clickEnable()) {
                bean?.let {
                    val orderNo = it.orderNo
                    // The order status picks the flow: -1 withdraws through meetRoomWithdraw, 1
                    // cancels through cancelMeetingOrder, and any other status ignores the tap.
                    when (it.orderStatus) {
                        -1 -> {
                            lifecycleScope.launch {
                                // The dialog is filled from the named enum key. The callback gets
                                // the chosen position, and the label at that position is sent as
                                // the reason.
                                enumDialog.showDialog(
                                    owner,
                                    "cancelApproveReasonMeetingEnum"
                                ) { _, position, enum ->
                                    val label = enum[position].label
                                    // The request runs in a new lifecycleScope coroutine, which is
                                    // cancelled when the owner's lifecycle is destroyed.
                                    lifecycleScope.launch {
                                        val meetRoomWithdraw =
                                            orderVm.meetRoomWithdraw(orderNo, label)
                                        // The refresh event is posted only when the withdraw
                                        // returns true.
                                        if (meetRoomWithdraw) {
                                            // 更新状态
                                            LiveEventBus.get<String>("bus_refresh_order_status")
                                                .post(orderNo)
                                        }
                                    }
                                }
                            }
                        }
                        1 -> {
                            lifecycleScope.launch {
                                enumDialog.showDialog(
                                    owner,
                                    "cancelReasonMeetingEnum"
                                ) { _, position, enum ->
                                    val label = enum[position].label
                                    lifecycleScope.launch {
                                        val baseResult =
                                            orderVm.cancelMeetingOrder(owner, orderNo, label)
                                        // A refresh needs both a successful result and non-null
                                        // data whose flag is true. Any other result posts nothing.
                                        if (baseResult.success) {
                                            val flagBean = baseResult.data
                                            if (flagBean != null && flagBean.flag) {
                                                // 更新状态
                                                LiveEventBus.get<String>("bus_refresh_order_status")
                                                    .post(orderNo)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> {}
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
        val ivCover = getView<RoundImageView>(R.id.ivCover)
        val meetingOrderListOperation =
            getView<OrderListOperation>(R.id.meetingOrderListOperation)
        // A partial refresh only rebinds the operation bar
        if ("refresh_key" == payload) {
            meetingOrderListOperation.bind(t)
            return
        }
        val ivHeader = getView<ImageView>(R.id.ivHeader)
        // The avatar is reset on every bind, because the holder may still show an image from an
        // earlier row.
        ivHeader.setImageResource(R.mipmap.ic_default_order_avatar)
        val tvKaipiaoOrder = getView<TextView>(R.id.tvKaipiaoOrder)
        tvKaipiaoOrder.visibility = View.GONE
        // The GONE set just above is then overwritten: the invoice button shows only when
        // isService is 2.
        if (t.isService == 2) {
            tvKaipiaoOrder.visibility = View.VISIBLE
        } else {
            tvKaipiaoOrder.visibility = View.GONE
        }
        tvKaipiaoOrder.setTriggerDelay(600L)
        // The listener is set again on each bind, so it captures this row's t. A null serviceUrl
        // makes the tap do nothing.
        tvKaipiaoOrder.setOnClickListener {
            if (tvKaipiaoOrder.clickEnable()) {
                t.serviceUrl?.let {
                    RouterJump.jumpWeb(context, it)
                }
            }
        }
        // serviceStatus 0 to 6 each set a fixed label. Any other value leaves the text from the
        // holder's previous bind.
        when (t.serviceStatus) {
            0 -> {
                tvKaipiaoOrder.text = "申请开票"
            }
            1 -> {
                tvKaipiaoOrder.text = "开票中"
            }
            2 -> {
                tvKaipiaoOrder.text = "已开票"
            }
            3 -> {
                tvKaipiaoOrder.text = "开票失败"
            }
            4 -> {
                tvKaipiaoOrder.text = "红冲中"
            }
            5 -> {
                tvKaipiaoOrder.text = "已红冲"
            }
            6 -> {
                tvKaipiaoOrder.text = "红冲失败"
            }
        }

        ivCover.setRadius(4.dp2px())
        setText2(R.id.tvName, t.businessDataBean?.resourceTypeName)
        setText2(R.id.tvStatus, t.orderStatusDesc)
        // This is a plain string comparison, so "0.00" hides the amount but "0" or "0.0" would
        // still show it. The test uses targetAmount, while the text shown is shopPrice.
        if (t.targetAmount != "0.00") {
            setText2(R.id.tvMoney, t.shopPrice)
            getView<TextView>(R.id.tvMoney).visibility = View.VISIBLE
        } else getView<TextView>(R.id.tvMoney).visibility = View.GONE

        ivCover.loadImage(
            t.businessDataBean?.coverImage,
            placeHolder = R.mipmap.ic_error_holder,
            errorId = R.mipmap.ic_error_holder
        )
        meetingOrderListOperation.bind(t)
        // Runs last, so the provider helper gets the holder after the local views are bound, along
        // with the item, its position and the payload.
        mIOrderProviderHelper.bindOrderAdapter(this, t, pos, payload)
    }
}
