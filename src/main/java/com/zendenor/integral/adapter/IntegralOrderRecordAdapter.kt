/*
 * Shows one row per points-redemption order, with the goods name, the points spent, the creation
 * time and the cover image. Tapping a row opens the order-details screen for that row's id. The
 * click listener is attached in initHolder, while the views are filled in bindHolder. The listener
 * reads holder.bean when tapped, not a value captured during binding.
 */
package com.zendenor.integral.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralOrderBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage

class IntegralOrderRecordAdapter(context: Context) :
    SingleAdapterAbs<IntegralOrderBean>(
        context,
        R.layout.intergral_item_integral_order_record
    ) {

    override fun MyBaseViewHolder<IntegralOrderBean>.initHolder() {
        val holder = this
        holder.itemView.setOnClickListener {
            openOrderDetail(
                holder,
                it
            )
        }
    }

    private fun openOrderDetail(holder: MyBaseViewHolder<IntegralOrderBean>, view: View) {
        // The id comes from the holder's current bean. If that bean is null, the id is passed on
        // as null.
        RouterJump.instance.launchIntegralOrderDetailsAty(context, holder.bean?.id)
    }

    override fun MyBaseViewHolder<IntegralOrderBean>.bindHolder(
        t: IntegralOrderBean,
        pos: Int,
        payload: String?
    ) {
        val holder = this
        // Each findV result is force-unwrapped, so the layout must contain all four ids or binding
        // throws a NullPointerException.
        val ivIcon: ImageView = holder.findV<ImageView>(R.id.ivIcon)!!
        val tvTitle: TextView = holder.findV<TextView>(R.id.tvTitle)!!
        val tvTime: TextView = holder.findV<TextView>(R.id.tvTime)!!
        val tvIntegral: TextView = holder.findV<TextView>(R.id.tvIntegral)!!
        tvTitle.text = t.goodsName
        // Points are shown as spent, so a usePoint of 200 displays as "-200".
        tvIntegral.text = "-${t.usePoint}"
        tvTime.text = DateUtils.formatDate(t.createdAt, "yyyy-MM-dd HH:mm:ss")
        ivIcon.loadImage(t.cover)
    }

}
