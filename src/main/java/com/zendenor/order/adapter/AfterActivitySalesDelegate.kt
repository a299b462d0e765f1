/*
 * Renders one kind of row in a multi-type after-sales list and wires its two click paths. The
 * adapter asks isForViewType whether this delegate handles a row. bindHolder then fills text and
 * images from an AfterListBean and sets the action button's label and visibility from isShow and
 * isCancel. Tapping the button either opens a confirmation dialog that calls the view model's
 * cancel request and posts a refresh event on success, or opens a web form. Tapping the row opens
 * a web detail page. The owner and view model are fetched through lambdas each time they are used,
 * so they resolve at click time rather than at construction.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.order.R
import com.zendenor.order.bean.AfterListBean
import com.zendenor.order.dialog.CancleAfterDialog
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.image.loadCircleImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class AfterActivitySalesDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel,
) : MultiAdapterDelegateAbs<AfterListBean>(R.layout.item_activity_orders) {

    /**
     * Each access calls the supplier again, so the delegate keeps no reference of its own to the
     * view model or owner.
     */
    private val orderVm: OrderViewModel get() = getOrderVm()
    private val owner: LifecycleOwner get() = getOwner()
    /**
     * Coroutines launched in this scope are tied to the owner's lifecycle and are cancelled when
     * it is destroyed.
     */
    private val lifecycleScope: LifecycleCoroutineScope get() = owner.lifecycleScope


    override fun isForViewType(t: AfterListBean, position: Int): Boolean {
        // Matches only businessType 10002, the same value this delegate sends as bussinessType in
        // the form URL.
        return t.businessType == 10002
    }

    override fun MyBaseViewHolder<AfterListBean>.initHolder() {
    }

    override fun MyBaseViewHolder<AfterListBean>.bindHolder(
        t: AfterListBean,
        pos: Int,
        payload: String?
    ) {
        val tvButtonCancle = getView<TextView>(R.id.tvButtonCancle)

        setText(R.id.tvName, t.activityData.activityTypeName)
        setText(R.id.order_textview4, t.activityData.activityName)

        setText(R.id.tvStatusAfter2, t.statusDesc)
        setText(R.id.tvDateActivity, t.activityData.activityStartTimeDesc)

        val ivCover = getView<ImageView>(R.id.ivCover)
        val ivAvatar = getView<ImageView>(R.id.order_imageview)

        // A null refundAmount leaves the label as the prefix alone instead of appending the text
        // null.
        setText(R.id.order_textview3, "退款￥" + (t.refundAmount ?: ""))
        ivCover.load(t.activityData.cover) {
            placeholderResId(R.mipmap.ic_error_holder)
            errorResId(R.mipmap.ic_error_holder)
        }
        ivAvatar.loadCircleImage(t.activityData.sponsorAvatar) {}

        // When isShow is false the button is removed from layout entirely. When it is shown, an
        // isCancel of 1 selects the cancel label and any other value selects the re-apply label.
        // The click handler branches on the same test, so the label and the action always agree.
        if (t.isShow) {
            tvButtonCancle.visibility = View.VISIBLE

            if (t.isCancel == 1) {
                tvButtonCancle.setText("取消售后")
            } else {
                tvButtonCancle.setText("重新售后")
            }
        } else {
            tvButtonCancle.visibility = View.GONE
        }

        // The listener body runs only when clickEnable returns true for this view, after a 600 ms
        // trigger delay has been set on it.
        tvButtonCancle.setTriggerDelay(600L)
        tvButtonCancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (tvButtonCancle.clickEnable()) {
                    val view = view as TextView

                    if (t.isCancel == 1) {
                        lifecycleScope.launch {
                            val dialog = CancleAfterDialog()
                            dialog.setDialogListener(object : CancleAfterDialog.DialogListener {
                                override fun onDialogTrueClick() {
                                    lifecycleScope.launch {
                                        // The dialog is dismissed and the refresh event posted
                                        // only when the request succeeds. On failure the dialog
                                        // stays open and nothing is broadcast.
                                        val resource = orderVm.cancelAfterOrder(owner, t.id)
                                        if (resource.success) {
                                            LiveEventBus.get<String>("bus_refresh_order_status_after").post("SUCCESS")
                                            dialog.dismiss()
                                        }

                                    }
                                }

                                override fun onDialogCloseButtonClick() {

                                }

                            })

                            // The dialog is shown through the hosting activity's support fragment
                            // manager under the tag customDialog.
                            val fragmentManager =
                                (context as FragmentActivity).supportFragmentManager
                            dialog.show(fragmentManager, "customDialog")

                        }

                    } else {
                        // The form URL joins the active base URL, the activity id passed as
                        // orderId, the order number and a fixed UI parameter string.
                        val domain = INetHelper.activeUrl
                        RouterJump.jumpWeb(
                            context,
                            domain +
                                    "h5/activity/#/pages/assets-afterSale-form/index?orderId=" + t.activityData.activityId +
                                    "&orderNo=" + t.orderNo + "&bussinessType=10002" +
                                    "&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                        )

                    }
                }
            }
        })

        // The row click opens the detail page keyed by the row id and its own businessType, with
        // the same 600 ms trigger delay as the button.
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (itemView.clickEnable()) {
                    val domain = INetHelper.activeUrl
                    RouterJump.jumpWeb(
                        context,
                        domain + "h5/activity/#/pages/activity-after-sale/index?id=" + t.id + "&bussinessType=" + t.businessType
                                + "&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    )

                }

            }
        })
    }

}
