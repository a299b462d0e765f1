/*
 * Provides the header row of the supplies list in a multi-type adapter. It claims
 * SuppliesListTitleEntity items and builds a fixed text view in code, with only its top corners
 * rounded, so binding has nothing to update.
 */
package com.zendenor.order.adapter

import android.util.TypedValue
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.bean.SuppliesListTitleEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.resColor

/**
 * padding is applied to the left, top and right edges only. The bottom edge is always zero.
 */
class SuppliesListTitleDelegate(private val padding: Int) :
    MultiAdapterDelegateAbs<AdapterInf>() {

    override fun isForViewType(t: AdapterInf, position: Int) = t is SuppliesListTitleEntity

    /**
     * Lazy, so the colour is resolved from context on first read, which happens inside
     * createItemView.
     */
    private val colorC11Delegate by lazy { resColor(context, R.color.c11) }
    private val colorC5Delegate by lazy { resColor(context, R.color.c5) }

    private fun getColorC11(): Int = colorC11Delegate

    private fun getColorC5(): Int = colorC5Delegate

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {}


    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(padding, padding, padding, 0)
            // Only the top corners get cornerRadius. The bottom corners stay square.
            setClaBackground(ClaRoundStateType.NORMAL) {
                bgColor = getColorC11()
                topRightRadius = cornerRadius
                topLeftRadius = cornerRadius
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(getColorC5())
            setText(R.string.order_list_of_items)
        }
    }

    /**
     * Although declared below createItemView, this is set when the delegate is constructed, so it
     * is ready before any item view is built.
     */
    private val cornerRadius = dpToPx(4).toFloat()

    /**
     * Left empty because the text, colours and shape are all set once in createItemView.
     */
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?,
    ) {

    }
}
