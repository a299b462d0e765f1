/*
 * Shows a payment state and installs its own ClickListener at construction. bind stores the item
 * that the listener and payCheckCoroutine read, so bind must run before a tap for anything to
 * happen.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.utils.widget.AlphaTextView

/**
 * 支付状态展示
 */
class MeetingCheckPayTextView(context: Context, attrs: AttributeSet? = null) : AlphaTextView(context, attrs) {

    /**
     * This is null when the context is not a ViewModelStoreOwner, which makes payCheckCoroutine
     * return without doing any work.
     */
    internal val commonVmDelegate by lazy {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(CommonViewModel::class.java) }
    }

    /**
     * 设置立即支付按钮的点击回调
     */
    var listener: ((CheckPayBean) -> Unit)? = null
    internal var payItem: CheckPayBean? = null

    init {
        triggerDelay = 600
        setOnClickListener(ClickListener(this, this, context))
    }

    fun bind(item: CheckPayBean) {
        payItem = item
    }
}
