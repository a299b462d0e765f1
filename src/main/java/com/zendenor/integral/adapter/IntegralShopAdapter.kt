/*
 * Binds points-shop goods into the integral_item_shop layout and opens the goods detail by goods
 * code when an item is tapped.
 */
package com.zendenor.integral.adapter

import android.content.Context
import android.widget.ImageView
import com.zendenor.base.utils.RouterJump
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralShopBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage

/**
 * 积分商品, 点击打开商品详情
 */
class IntegralShopAdapter(context: Context) :
    SingleAdapterAbs<IntegralShopBean>(context, R.layout.integral_item_shop) {

    override fun MyBaseViewHolder<IntegralShopBean>.initHolder() {
        itemView.setOnClickListener {
            // The bound bean is read at click time, so a recycled holder opens its current item;
            // nothing happens while no bean is bound.
            bean?.let { RouterJump.launchIntegralGoodsDetailsAty(context, it.goodsCode) }
        }
    }

    override fun MyBaseViewHolder<IntegralShopBean>.bindHolder(t: IntegralShopBean, pos: Int, payload: String?) {
        findV<ImageView>(R.id.ivIcon)?.loadImage(t.cover)
        setText2(R.id.tvName, t.goodsName)
        // A point value of 500 shows as "500积分".
        setText2(R.id.tvIntegral, "${t.point}积分")
    }
}
