/*
 * Renders list items for orders whose businessType is 10013 in a multi-type adapter. The lifecycle
 * owner and OrderViewModel are fetched through the constructor lambdas on every access. A click on
 * the item opens OfficeRoomApplyDetailAty with the item's business id. Binding fills the
 * department, room, title and status texts, the logo and a rounded cover image. The withdraw
 * button runs the view model's withdraw call in the owner's lifecycle scope. If that call returns
 * true, the order number is posted to the status-refresh bus.
 */
package com.zendenor.order.adapter

import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.OfficeRoomApplyDetailAty
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.formatString
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * @Description: 办公用房申请
 */
class OfficeRoomApplyDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_item_office_room_apply) {

    /**
     * Each read calls the lambda again, so the owner current at that moment is used rather than
     * one captured at construction.
     */
    private val owner: LifecycleOwner get() = getOwner()
    private val lifecycleScope: LifecycleCoroutineScope get() = owner.lifecycleScope
    private val orderVm: OrderViewModel get() = getOrderVm()

    /**
     * Returns true only for businessType 10013.
     */
    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.businessType == 10013
    }

    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            // ignore clicks arriving within the trigger delay
            if (itemView.clickEnable()) {
                // The bean is read at click time, so it is whatever item the holder holds then. A
                // missing bean, business data or id yields an empty string.
                val businessId = getBean()?.businessDataBean?.businessId?.toString() ?: ""
                OfficeRoomApplyDetailAty.start(this@OfficeRoomApplyDelegate.context, businessId)
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        // views are looked up once and cached on the holder
        val ivCover = (viewCache[R.id.ivCover] as? ImageView
            ?: synchronized(itemView) {
                // A found view is stored in viewCache so later binds skip findViewById. The !!
                // throws if the layout has no view with this id.
                itemView.findViewById<ImageView>(R.id.ivCover)?.also { viewCache[R.id.ivCover] = it }
            })!!
        val ivLogo = (viewCache[R.id.ivLogo] as? ImageView
            ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivLogo)?.also { viewCache[R.id.ivLogo] = it }
            })!!
        val tvWithdraw = (viewCache[R.id.tvWithdraw] as? ClaRoundTextView
            ?: synchronized(itemView) {
                itemView.findViewById<ClaRoundTextView>(R.id.tvWithdraw)?.also { viewCache[R.id.tvWithdraw] = it }
            })!!
        // The button is shown only when isWithdraw is true. Its listener is set again on every
        // bind.
        tvWithdraw.setVisible(t.isWithdraw)
        tvWithdraw.setTriggerDelay(600L)
        tvWithdraw.setOnClickListener {
            if (tvWithdraw.clickEnable()) {
                val bean = getBean()
                if (bean != null) {
                    val orderNo = bean.orderNo
                    lifecycleScope.launch {
                        lifecycleScope.launch {
                            // Listeners on the refresh bus receive the order number only when the
                            // withdraw call returns true.
                            if (orderVm.vehicleApplyWorkRoomWithdraw(orderNo)) {
                                LiveEventBus.get<String>("bus_refresh_order_status").post(orderNo)
                            }
                        }
                    }
                }
            }
        }

        val businessDataBean = t.businessDataBean
        setText(
            R.id.tvDepartment,
            formatString(R.string.order_department_title, businessDataBean?.orgName)
        )
        setText(R.id.tvRoom, formatString(R.string.order_room_title, businessDataBean?.roomList))
        setText(R.id.tvTitle, this@OfficeRoomApplyDelegate.context.getString(R.string.order_office_room_apply))
        setText(R.id.tvStatus, t.orderStatusDesc)

        ivLogo.setImageResource(R.mipmap.order_ic_logo_office_room_apply)

        // A null cover falls back to an empty string. The same mipmap is shown while loading and
        // on error, with 4 dp corners converted to pixels.
        val coverImage = businessDataBean?.coverImage ?: ""
        ivCover.loadWithOptions(coverImage) {
            placeholder(R.mipmap.order_ic_cover_office_room_apply)
            error(R.mipmap.order_ic_cover_office_room_apply)
            roundedCorners(true)
            roundRadius(dpToPx(4))
        }
    }
}
