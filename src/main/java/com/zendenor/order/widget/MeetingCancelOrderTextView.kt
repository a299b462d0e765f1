/*
 * Shows a styled text button that cancels the order it was bound to. A throttled click opens an
 * enum dialog of cancel reasons, and the chosen label is sent with the order number to the
 * OrderViewModel. If the result succeeds and its data flag is true, the order number is posted on
 * the EVENT_BUS_CANCEL_ORDER bus, and listeners react to that post. The dialog and the request
 * both run through lifeLaunch with the context's lifecycle owner.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.ILifeLaunch
import com.zendenor.order.R
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.findLifecycleOwner
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.jeremyliao.liveeventbus.LiveEventBus

class MeetingCancelOrderTextView(context: Context, attrs: AttributeSet? = null) : AlphaTextView(context, attrs),
    ILifeLaunch {

    companion object {
        private const val TAG = "MeetingCancelOrderTextView"
    }

    /**
     * Resolved lazily only when the context is a ViewModelStoreOwner. Otherwise it is null, the
     * cancel call yields null, and no event is posted.
     */
    private val mMeetingViewModel: OrderViewModel? by lazy {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(OrderViewModel::class.java)
        }
    }

    /**
     * Built on first click and reused by later clicks.
     */
    private val enumDialog:EnumDialog by lazy {
        EnumDialog(context)
    }

    init {
        setBackgroundResource(R.drawable.bg_border_c8_r4)
        text = "取消订单"
        setTextSize(14f)
        gravity = Gravity.CENTER
        setPadding(12.dp, 6.dp, 12.dp, 6.dp)
        setTextColor(colorOf(R.color.c5))
        setTriggerDelay(this, 600)
        // Ask for a cancel reason, then cancel the bound order and broadcast the result
        setOnClickListener {
            if (clickEnable()) {
                // Until bind has been called, clicks do nothing.
                if (orderNo != null) {
                    val clickedOrderNo = orderNo
                    context.findLifecycleOwner()?.let {owner->
                        lifeLaunch(errorTag = TAG){
                            enumDialog.showDialog(owner,"cancelReasonEnum"){_,selectPosition:Int,list:List<EnumBean>->
                                val reason=list[selectPosition].label
                                lifeLaunch(errorTag = TAG) {
                                    // The order number taken at click time is used, so a
                                    // bind() while the dialog is open does not change which
                                    // order is cancelled.
                                    val result=mMeetingViewModel?.cancelMeetingOrder(owner,clickedOrderNo ?: "",reason)
                                    // Both checks must pass, and a null result from a missing view
                                    // model fails them.
                                    if(result?.success==true && result?.data?.flag==true){
                                        LiveEventBus.get<String>("EVENT_BUS_CANCEL_ORDER").post(clickedOrderNo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the click listener reads this, at click time, so declaring it after init is harmless.
     */
    private var orderNo:String?=null
    fun bind(orderNo:String){
        this.orderNo=orderNo
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // Throws if the context yields no lifecycle owner, unlike the null-checked click path.
        return context.findLifecycleOwner()!!
    }

    override fun getMapView(): View {
        return this
    }

}
