/*
 * Lists a user's lottery prize records as rows of one joined card, and shows the prize block only
 * for winning records. The prize block's click listener is attached once, when the holder is
 * created. It reads the holder's current bean at tap time, so it follows whichever record was
 * bound last. A tap opens order details for a received prize and goods details otherwise.
 */
package com.zendenor.integral.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.getCornerRadius
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean
import com.zendenor.utils.ImageLoader
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor

class PrizeRecordAdapter(context: Context) :
    SingleAdapterAbs<IntegralMyLotteryRecordBean>(context, R.layout.integral_item_prize_record) {
    override fun MyBaseViewHolder<IntegralMyLotteryRecordBean>.initHolder() {
        // views are looked up once and kept in the holder's view cache
        (views[R.id.claPrizeInfo] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.claPrizeInfo)?.also { views[R.id.claPrizeInfo] = it }
        })!!.setOnClickListener {
            // bean is read when the tap happens, not captured at setup. If bean is null, the tap
            // does nothing.
            bean?.also {
                if (it.isReceived) {
                    RouterJump.launchIntegralOrderDetailsAty(
                        context,
                        it.orderId
                    )
                } else {
                    // An unreceived prize opens goods details by goodsCode, passing the prize id
                    // and fixed award and receive arguments.
                    RouterJump.launchIntegralGoodsDetailsAty(
                        context,
                        it.goodsCode,
                        awardType = 2,
                        isReceived = 1,
                        isReceive = true,
                        prizeId = it.id
                    )
                }
            }
        }
    }
    override fun MyBaseViewHolder<IntegralMyLotteryRecordBean>.bindHolder(
        t: IntegralMyLotteryRecordBean,
        pos: Int,
        payload: String?,
    ) {
        val prize = ((views[R.id.claPrizeInfo] as? ClaRoundConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundConstraintLayout>(R.id.claPrizeInfo)?.also { views[R.id.claPrizeInfo] = it }
        })!!
        val ivPrize = ((views[R.id.ivPrize] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivPrize)?.also { views[R.id.ivPrize] = it }
        })!!
        setText2(R.id.tvIntegral, t.consumePoints)
        setText2(R.id.tvTitle, t.statusDesc)
        setText2(R.id.tvShopName, t.shopName)
        setText2(R.id.tvTime, DateUtils.formatDate(t.createdAt, "yyyy-MM-dd HH:mm:ss"))
        with(ImageLoader) {
            ivPrize.loadImage(t.images)
        }
        val root = ((views[R.id.root] as? ClaRoundConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundConstraintLayout>(R.id.root)?.also { views[R.id.root] = it }
        })!!
        // Background colour and all radii are reset on every bind. Position 0 gets top rounding
        // and position dataSize - 1 gets bottom rounding, so a single record is rounded on all
        // four corners.
        root.setClaBackground {
            bgColor = getResColor(R.color.c11)
            val topRadius = if (pos == 0) getCornerRadius() else 0f
            val bottomRadius = if (pos == dataSize - 1) {
                getCornerRadius()
            } else {
                0f
            }
            topRightRadius = topRadius
            topLeftRadius = topRadius
            bottomLeftRadius = bottomRadius
            bottomRightRadius = bottomRadius
        }
        // A GONE view takes no layout space and receives no touches, so the listener from
        // initHolder only fires for winning records.
        prize.visibility = if (t.isWin) View.VISIBLE else View.GONE
    }
}
