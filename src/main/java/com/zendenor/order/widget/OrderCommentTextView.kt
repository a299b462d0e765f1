/*
 * A rounded, padded text button for an order list item that opens the comment submission screen
 * for its order. bind decides visibility: only finished orders not yet evaluated show it.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.SubmitCommentAty
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

class OrderCommentTextView(context: Context, attr: AttributeSet? = null) :
  AlphaTextView(context, attr) {
  init {
    setTextColor(colorOf(R.color.c11))
    setBackgroundResource(R.drawable.bg_c1_4dp)
    setTextSize(14f)
    text = context.getString(R.string.order_comment)
    val paddingX = 12.dp
    val paddingY = 6.dp
    setPadding(paddingX, paddingY, paddingX, paddingY)
    setTriggerDelay(this, 600L)
    setOnClickListener {
      if (clickEnable()) {
        // Taps before the first bind are dropped, since no order is stored yet.
        val item = bean ?: return@setOnClickListener
        SubmitCommentAty.launch(context, item.orderNo)
      }
    }
  }

  private var bean: OrderListBean? = null

  fun bind(item: OrderListBean) {
    bean = item
    // For example, a finished order with isEvaluated true is hidden, as is any unfinished order.
    if (item.isFinish && item.isEvaluated.not()) {
      // 待评价
      visibility = View.VISIBLE
    } else {
      visibility = View.GONE
    }
  }
}
