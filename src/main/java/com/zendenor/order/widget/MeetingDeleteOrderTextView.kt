/*
 * Gives a styled "删除订单" button that deletes a bound order: a click asks for confirmation in a tip
 * dialog, calls OrderViewModel.deleteOrder and, if that reports success, posts the order number on
 * the event bus. The dialog, the delete call and the post all run in one coroutine on the
 * context's lifecycle scope. bind must be called before any click, because a click with no order
 * number does nothing.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.widget.showTipDialogById
import com.zendenor.order.R
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getColorById
import com.zendenor.utils.app.getLifecycleOwner
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 自定义  AlphaTextView，点击事件内部处理删除订单
 */
class MeetingDeleteOrderTextView(context: Context, attrs: AttributeSet? = null) :
    AlphaTextView(context, attrs) {

  /**
   * Stays null until bind is called, and the click listener skips all work while it is null.
   */
  private var orderNo: String? = null

  fun bind(orderNo: String) {
    this.orderNo = orderNo
  }

  /**
   * Resolved on first use, and only when the hosting context is a ViewModelStoreOwner; otherwise
   * it is null and no delete is sent.
   */
  private val  meetingViewModel : OrderViewModel? by lazy {
    (this.context as? ViewModelStoreOwner)?.let {
       ViewModelProvider(it).get(OrderViewModel::class.java)
    }
  }


  init {
    setBackgroundResource(R.drawable.bg_border_c8_r4)

    text = "删除订单"
    gravity = Gravity.CENTER
    setTextSize( 14f)
    setPadding(12.dpToPx(),6.dpToPx(),12.dpToPx(),6.dpToPx())
    setTextColor(getColorById(R.color.c5))
    setTriggerDelay(600)
    setOnClickListener {
      // The listener goes on only when clickEnable() returns true.
      if (clickEnable()){
        orderNo?.let {orderId->
          context.getLifecycleScope()?.launch {
            showTipDialogById(
                context,
                R.string.order_delete_order_hint_title,
                R.string.order_delete_order_hint_des
            ).let { result ->
              if (result) {
                 // With no lifecycle owner the coroutine ends after the dialog without deleting.
                 val lifecycleOwner = context.getLifecycleOwner() ?: return@launch
                 meetingViewModel?.deleteOrder(lifecycleOwner,orderId)?.let {resource->
                    if (resource.success && resource.data?.flag == true){
                      // Posted only when the resource succeeded and its data flag is true, so
                      // listeners on this key receive just the numbers of deleted orders.
                      LiveEventBus.get<String>("EVENT_BUS_DELETE_ORDER").post(orderId)
                    }
                }
              }
            }

          }

        }
      }
    }
  }

}
