/*
 * Displays one name and value row of a QR info list inside a multi-type adapter. isForViewType
 * accepts only SuppliesQrInfoEntity items. bindHolder gets its three views from the holder's
 * viewCache, then styles the container from that entity's padding, bottom radius and divider flags
 * before setting both texts. The constructor's pad is shared by every row: it sets the horizontal
 * padding and the divider spacing. The colors resolve lazily from context on first use.
 */
package com.zendenor.supplies.apply.adapter

import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.supplies.apply.entity.SuppliesQrInfoEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getResColor

/**
 * pad goes to setPadding, so it is in pixels; it is also passed to the divider as line space.
 */
class SuppliesCodeInfoDelegate(private val pad: Int) :
    MultiAdapterDelegateAbs<SuppliesQrAdapterInf>(R.layout.supplies_apply_adapter_supplies_code_info) {
    override fun isForViewType(
        t: SuppliesQrAdapterInf,
        position: Int,
    ): Boolean {
        return t is SuppliesQrInfoEntity
    }

    private val colorC11 by lazy { context.getResColor(R.color.c11) }
    private val colorC8 by lazy { context.getResColor(R.color.c8) }
    /**
     * Converted once when the delegate is created, so every row draws a 1 dp divider.
     */
    private val lineWidth = dp(1)

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.bindHolder(
        t: SuppliesQrAdapterInf,
        pos: Int,
        payload: String?,
    ) {
        // Views are looked up once and then cached on the holder
        val llContentId = R.id.llContent
        // A cache miss looks the view up while holding a lock on itemView and stores it, so later
        // binds skip findViewById; the !! throws if the layout lacks this id.
        val llContent = ((viewCache[llContentId] as? ClaRoundLinearLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundLinearLayout>(llContentId)?.also { viewCache[llContentId] = it }
        })!!
        val tvNameId = R.id.tvName
        val tvName = ((viewCache[tvNameId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvNameId)?.also { viewCache[tvNameId] = it }
        })!!
        val tvValueId = R.id.tvValue
        val tvValue = ((viewCache[tvValueId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvValueId)?.also { viewCache[tvValueId] = it }
        })!!
        // The views are resolved before this cast, so an item of another type returns here with
        // its views cached but unchanged.
        val bean = item as? SuppliesQrInfoEntity ?: return
        llContent.setPadding(pad, bean.padTop, pad, bean.padBottom)
        // Only the two bottom corners get a radius, and both use the same bean value.
        llContent.setClaBackground(ClaRoundStateType.NORMAL) {
            this.setBgColor(colorC11)
            this.setBottomLeftRadius(bean.bottomRadius)
            this.setBottomRightRadius(bean.bottomRadius)
        }
        // Both divider flags are written on every bind, true or false, so a recycled view shows
        // the current bean's lines rather than those of an earlier row.
        llContent.resetClaLine {
            this.setShowTop(bean.showTopLine)
            this.setShowBottom(bean.showBottomLine)
            this.setLineWidth(lineWidth)
            this.setLineColor(colorC8)
            this.setLineSpace(pad)
        }
        tvName.text = bean.name
        tvValue.text = bean.value
        return
    }

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.initHolder() {
        return
    }
}
