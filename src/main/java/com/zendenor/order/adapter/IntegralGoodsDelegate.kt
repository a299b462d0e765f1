/*
 * Renders IntegralGoodsEntity rows for the multi-type adapter. initHolder attaches one click
 * listener per holder, and bindHolder fills the row's image, title, points text and rounded
 * styling on every bind. Both read the holder's current bean rather than a captured value. A click
 * opens a web page for lottery items, or the goods detail screen when a goodsId is present.
 */
package com.zendenor.order.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.base.utils.RouterJump
import com.zendenor.order.R
import com.zendenor.order.bean.IntegralGoodsEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.setIcons

class IntegralGoodsDelegate(

) : MultiAdapterDelegateAbs<AdapterInf>(
    R.layout.order_integral_goods
) {
    /**
     * Rows are matched by runtime type alone; position is not used.
     */
    override fun isForViewType(t: AdapterInf, position: Int) = t is IntegralGoodsEntity

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is installed once per holder, so it reads the bean at click time; a
                // recycled holder therefore opens whatever item it shows now.
                val bean = this@initHolder.bean
                if (bean is IntegralGoodsEntity) {
                    if (bean.isIntegralLottery) {
                        // A null lottery path is still passed on, as an empty string, rather than
                        // skipping the jump.
                        RouterJump.jumpWeb(
                            this@IntegralGoodsDelegate.context,
                            bean.lotteryActivityPath ?: ""
                        )
                    } else {
                        // A non-lottery item with a null goodsId does nothing on click.
                        bean.goodsId?.let {
                            RouterJump.launchIntegralGoodDetails(
                                this@IntegralGoodsDelegate.context,
                                it
                            )
                        }
                    }
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Views come from the holder's cache; on a miss they are looked up and cached.
        val mIv = (viewCache[R.id.iv] as? ImageView) ?: synchronized(itemView) {
            // If the layout lacks this id, findViewById returns null and the !! below throws, so
            // every looked-up id must exist in order_integral_goods.
            itemView.findViewById<ImageView>(R.id.iv)?.also { viewCache[R.id.iv] = it }
        }!!
        val tvTitle = (viewCache[R.id.tvTitle] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvTitle)?.also { viewCache[R.id.tvTitle] = it }
        }!!
        val tvIntegral = (viewCache[R.id.tvIntegral] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvIntegral)?.also { viewCache[R.id.tvIntegral] = it }
        }!!
        val root = (viewCache[R.id.root] as? ClaRoundConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundConstraintLayout>(R.id.root)?.also { viewCache[R.id.root] = it }
        }!!
        // Values come from the holder's bean, not from t; a bean of any other type leaves the
        // views as they were.
        val bean = this.bean
        if (bean is IntegralGoodsEntity) {
            // The enabled state follows goodsId: null, "" or "  " all disable the root.
            root.isEnabled = !bean.goodsId.isNullOrBlank()
            val roundEntity = bean.entity
            // The background and the border both come from the same entity; only the NORMAL state
            // background is set here.
            root.setBg(ClaRoundStateType.NORMAL, roundEntity)
            root.setViewLine(roundEntity)
            mIv.loadImage(bean.iconUrl)
            tvTitle.text = bean.name
            tvTitle.setIcons(endIcon = bean.endIcon)
            // maxLines and the end margin are set on every bind because recycled views keep the
            // previous item's values.
            tvTitle.maxLines = bean.titleMaxLine
            val layoutParams = tvTitle.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginEnd = bean.titleMarginEnd
                // Reassigning layoutParams makes the new margin take effect; params without
                // margins keep their layout unchanged.
                tvTitle.layoutParams = layoutParams
            }
            tvIntegral.text = bean.integral
        }
    }
}
