/*
 * Renders the title row of a meal order track section as a bold text view whose background rounds
 * only the top corners and which draws a line along its bottom. The spacing, corner radius and
 * background color come from the constructor. The two colors are resolved lazily from the
 * delegate's context when createItemView first reads them. bindHolder then only swaps in the
 * bean's title.
 */
package com.zendenor.order.base.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.ColorInt
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.getColorCompat

class MealOrderDetailTrackTitleDelegate(
    private val start: Int,
    private val trackRadius: Float,
    @ColorInt private val trackBgColor: Int
) : MultiAdapterDelegateAbs<AdapterInf>() {
    /**
     * Lazy, so the color resource is looked up through context when the first item view is
     * created, not when the delegate is constructed.
     */
    private val textColor by lazy { context.getColorCompat(R.color.c4) }
    private val pad = dpToPx(12)
    private val lineC by lazy { context.getColorCompat(R.color.c8) }
    private val lineW = dpToPxF(1)

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
    }

    /**
     * Nothing is prepared per holder; all styling is fixed in createItemView.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val holder = this
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        position: Int,
        payload: String?
    ) {
        val holder = this
        val bean = holder.bean as? MealOrderDetailTrackTitleEntity
        // A bean of another type, or an item view that is not a ClaRoundTextView, leaves the row
        // text unchanged.
        bean?.apply {
            (holder.itemView as? ClaRoundTextView)?.apply {
                text = title
            }
        }
    }

    override fun createItemView(): ClaRoundTextView = ClaRoundTextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(textColor)
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        setPadding(start, pad, start, pad)
        // Only the top corners are rounded, so the bottom edge stays square where the bottom line
        // is drawn.
        setClaBackground(ClaRoundStateType.NORMAL) {
            bgColor = trackBgColor
            topLeftRadius = trackRadius
            topRightRadius = trackRadius
        }
        resetClaLine {
            lineSpace = pad
            isShowBottom = true
            lineColor = lineC
            lineWidth = lineW
        }
    }

}
