/*
 * Binds after-sales list items of one business type into a row, filling text, cover image and
 * floor info, and wiring three click targets. The owner and view model come in as lambdas and are
 * read through getters on every access, so each use gets whatever instance the lambdas return at
 * that moment. The row and the name open H5 pages built from the active host. The action button
 * either shows a cancel dialog, whose confirm calls the view model and posts a refresh event on
 * success, or opens an H5 re-application form.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.net.config.INetHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.order.R
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.dialog.CancleAfterDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Description:售后单
 */
class AfterSalesDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel
) : MultiAdapterDelegateAbs<AfterListBean>(R.layout.item_sales_order) {
    /**
     * Getter with no backing field: getOrderVm() is called on every access, so nothing is captured
     * when the delegate is built.
     */
    private val orderVm: OrderViewModel
        get() = getOrderVm()

    private val owner: LifecycleOwner
        get() = getOwner()

    /**
     * Derived from owner on each access, so coroutines are tied to the lifecycle of the owner the
     * lambda returns at that moment.
     */
    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope

    /**
     * Only items whose businessType equals 10022 are handled by this delegate.
     */
    override fun isForViewType(t: AfterListBean, position: Int): Boolean {
        return t.businessType == 10022
    }

    override fun MyBaseViewHolder<AfterListBean>.initHolder() {
        // Hidden once when the holder is created, as a default before binding. bindHolder then
        // sets the visibility again for each item from isShow.
        itemView.findViewById<TextView>(R.id.tvButtonCancle).visibility = View.GONE

    }

    override fun MyBaseViewHolder<AfterListBean>.bindHolder(
        t: AfterListBean,
        pos: Int,
        payload: String?
    ) {
        val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
        val tvMin = itemView.findViewById<MeetingFloorInfoView>(R.id.tvMin)
        val tvButtonCancle = itemView.findViewById<TextView>(R.id.tvButtonCancle)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        setText2(
            R.id.tvName, t.resourceData.resourceTypeName
        )

        setText2(
            R.id.order_textview4,
            t.resourceData.resourceName
        )
        setText2(
            R.id.order_textview3,
            "退款￥" + (t.refundAmount ?: "")
        )
        setText2(R.id.orderTextview6, "退款")
        setText2(R.id.tvStatusAfter, t.statusDesc)
        // Joins the unit price and interval text with a slash. For example, a price of 100 gives
        // "￥100/" followed by the interval text.
        setText2(
            R.id.tvPriceSale,
            "￥" + t.resourceData.unitPrice + "/" + t.resourceData.costTimeIntervalDesc
        )
        // Only the first image is used; a null or empty list shows the placeholder.
        t.resourceData.resourceImageList?.takeIf { it.isNotEmpty() }?.get(0)?.also {
            // The same holder image is used while loading and on a load error.
            ivCover.load(it.url) {
                placeholder(R.mipmap.ic_error_holder)
                error(R.mipmap.ic_error_holder)
            }

        } ?: ivCover.setImageResource(R.mipmap.ic_error_holder)
        tvMin.bind(
            t.resourceData.quantity,
            t.resourceData.area,
            t.resourceData.floorName
        )
        // Listeners are set again on every bind, so a reused holder always acts on the item from
        // its latest bind.
        itemView.also { itemView ->
            itemView.setTriggerDelay(600)
            itemView.setOnClickListener {
                if (itemView.clickEnable()) {
                    //售后单跳转详情
                    var  host=INetHelper.instance.getActiveUrl()

                    // The detail URL carries the item id and businessType after the active host.
                    RouterJump.instance.jumpWeb(
                        context,
                        url = "${host}h5/activity/#/pages/activity-after-sale/index?id=${t.id}&bussinessType=${t.businessType}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )
                }
            }
        }
        tvName.also { tvName ->
            tvName.setTriggerDelay(600)
            tvName.setOnClickListener {
                if (tvName.clickEnable()) {
                    //跳转资产详情
                    var  h5Host=INetHelper.instance.getActiveUrl()
                    val resourceData = t.resourceData
                    // The asset page is keyed by the resource's id and type id.
                    RouterJump.instance.jumpWeb(
                        context,
                       url = "${h5Host}h5/activity/#/pages/assets-info/index?id=${t.resourceData.resourceId}&resourceTypeId=${resourceData?.resourceTypeId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )
                }
            }
        }
        // isShow decides visibility. An isCancel of 1 gives the cancel label, and any other value
        // gives the re-apply label.
        if (t.isShow) {
            tvButtonCancle.visibility = View.VISIBLE
            if (t.isCancel == 1) {
                tvButtonCancle.text = "取消售后"
            } else {
                tvButtonCancle.text = "重新售后"
            }
        } else {
            tvButtonCancle.visibility = View.GONE
        }
        tvButtonCancle.also { tvButtonCancle ->
            tvButtonCancle.setTriggerDelay(600)
            tvButtonCancle.setOnClickListener {
                if (tvButtonCancle.clickEnable()) {
                    // This repeats the label check, so the action always matches the text the
                    // button shows.
                    if (t.isCancel == 1) {
                        // 取消售后
                        lifecycleScope.launch {
                            val dialog = CancleAfterDialog()
                            dialog.setDialogListener(object : CancleAfterDialog.DialogListener {
                                override fun onDialogCloseButtonClick() {
                                }

                                override fun onDialogTrueClick() {
                                    lifecycleScope.launch {
                                        // The cancel call is suspended inside the owner's
                                        // lifecycle scope. The event is posted and the dialog
                                        // dismissed only on success. On failure the dialog stays
                                        // open.
                                        val resource = orderVm.cancelAfterOrder(owner, t.id)
                                        if (resource.success) {
                                            // Any observer of this key receives "SUCCESS" and can
                                            // reload its order status.
                                            LiveEventBus
                                                .get<String>("bus_refresh_order_status_after")
                                                .post("SUCCESS")
                                            dialog.dismiss()
                                        }
                                    }
                                }
                            })
                            // Requires the item's context to be a FragmentActivity; any other
                            // context makes this cast throw.
                            dialog.show(
                                (context as FragmentActivity).supportFragmentManager,
                                "customDialog"
                            )
                        }
                    } else {
                        // 重新售后
                        var  h5Host=INetHelper.instance.getActiveUrl()
                        // The form is keyed by the resource's indent id and the order number. Its
                        // business type is fixed at 10022, the same value isForViewType accepts.
                        RouterJump.instance.jumpWeb(
                            context,
                            url = "${h5Host}h5/activity/#/pages/assets-afterSale-form/index?orderId=${t.resourceData.resourceIndentId}&orderNo=${t.orderNo}&bussinessType=10022&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                        )
                    }
                }
            }
        }
    }

}
