/*
 * Renders supplies-apply orders as rows of a multi-type list and opens related screens when
 * tapped. isForViewType claims an OrderListBean when its isSuppliesApply flag is set. initHolder
 * wires the click handlers once per holder, and bindHolder fills the views from the bean each time
 * a row is bound. bindHolder previews at most the first two material entries, shows the sum of all
 * quantities, and shows a "more" marker for longer lists. Views come through findCachedView, so
 * each id is looked up once per holder.
 */
package com.zendenor.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.SuppliesApplyOrderDetailAty
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getString
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class SuppliesApplyOrderDelegate : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_supplies_apply_order) {

    /**
     * Resolved once per delegate, then prefixed to the quantity sum in bindHolder.
     */
    private val totalTitle = getString(R.string.order_total_of_with_x)

    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        // Tapping the title opens the supplies list route with both login extras set to false;
        // nothing happens if the context or the router is null.
        findCachedView<TextView>(R.id.tvTitle).run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                // The handler acts only when clickEnable allows it for this view, whose trigger
                // delay was set to 600 just before.
                if (clickEnable(this)) {
                    val ctx = this@SuppliesApplyOrderDelegate.context
                    val callback = ARouterUtil.navigationCallback
                    if (ctx != null) {
                        ARouterUtil.router?.run {
                            build("/supplies_apply/SuppliesListAty").let {
                                it.withBoolean("is_login", false)
                                it.withBoolean("login_back_to_current_page", false)
                                it.navigation(ctx, callback)
                            }
                        }
                    }
                }
            }
        }
        itemView.run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (clickEnable(this))
                    // Any null link in the chain to businessId skips navigation; the id is passed
                    // to the detail screen as a string.
                    this@initHolder.bean?.businessDataBean?.businessId?.let {
                        SuppliesApplyOrderDetailAty.launch(this@SuppliesApplyOrderDelegate.context, it.toString())
                    }
            }
        }
    }

    override fun MyBaseViewHolder<OrderListBean>.bindHolder(t: OrderListBean, pos: Int, payload: String?) {
        val ivCover = findCachedView<ImageView>(R.id.ivCover)
        val tvName1 = findCachedView<TextView>(R.id.tvName1)
        val tvName2 = findCachedView<TextView>(R.id.tvName2)
        val tvStatus = findCachedView<TextView>(R.id.tvStatus)
        val tvNum1 = findCachedView<TextView>(R.id.tvNum1)
        val tvNum2 = findCachedView<TextView>(R.id.tvNum2)
        val tvMore = findCachedView<TextView>(R.id.tvMore)
        val tvTotal = findCachedView<TextView>(R.id.tvTotal)
        val data = t.businessDataBean?.materialApplyDataList
        // This is the cover of the first material, and it is null when the list is missing or
        // empty.
        data?.firstOrNull()?.cover.run {
            ivCover.loadWithOptions(this) {
                placeHolderResId = R.mipmap.ic_error_holder
                errorResId = R.mipmap.ic_error_holder
                isRoundedCorners = true
                roundRadius = 4.dp
            }
        }
        tvStatus.text = t.orderStatusDesc
        data?.firstOrNull().run {
            tvName1.text = this?.materialName
            tvNum1.text = "x" + this?.quantity
            // INVISIBLE rather than GONE keeps the views' space in the layout when there is no
            // first material.
            if (this == null) {
                tvName1.visibility = View.INVISIBLE
                tvNum1.visibility = View.INVISIBLE
            } else {
                tvName1.visibility = View.VISIBLE
                tvNum1.visibility = View.VISIBLE
            }
        }
        data?.getOrNull(1).run {
            tvName2.text = this?.materialName
            tvNum2.text = "x" + this?.quantity
            if (this == null) {
                tvName2.visibility = View.INVISIBLE
                tvNum2.visibility = View.INVISIBLE
            } else {
                tvName2.visibility = View.VISIBLE
                tvNum2.visibility = View.VISIBLE
            }
        }
        // Null quantities count as 0, so quantities 2, null and 3 give a total of 5.
        tvTotal.text = totalTitle + data?.sumBy { it.quantity ?: 0 }
        // Shown only when there are more entries than the two previewed, e.g. three materials.
        tvMore.visibility = if ((data?.size ?: 0) > 2) View.VISIBLE else View.GONE
        tvTotal.visibility = if (data.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun isForViewType(t: OrderListBean, position: Int): Boolean {
        return t.isSuppliesApply
    }
}

/** Returns the view from the holder's cache, looking it up and caching it on a miss. */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V {
    val cached = viewCache[id] as? V
    if (cached != null) return cached
    // On a cache miss, the lookup and cache write run while holding the itemView lock; the final
    // !! throws if the layout has no view with this id.
    val found = synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { viewCache[id] = it }
    }
    return found!!
}
