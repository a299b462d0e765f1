/*
 * Builds the static header row of a multi-type list: a full-width text view with only its top
 * corners rounded, 14sp text in the c5 colour and a fixed string resource. The adapter uses this
 * delegate for any item that is a SuppliesQrListTitleEntity. Because the content never depends on
 * the item, the holder hooks are empty, and the constructor only supplies the padding.
 */
package com.zendenor.supplies.apply.adapter

import android.util.TypedValue
import android.view.ViewGroup

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.supplies.apply.entity.SuppliesQrListTitleEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.getResColor

class SuppliesCodeListTitleDelegate(private val pad: Int) :
    MultiAdapterDelegateAbs<SuppliesQrAdapterInf>() {

    override fun isForViewType(t: SuppliesQrAdapterInf, position: Int): Boolean =
        t is SuppliesQrListTitleEntity


    override fun createItemView(): ClaRoundTextView {
        val titleBg = ClaRoundTextView(context)
        titleBg.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Left, top and right use the padding passed in by the adapter, while the bottom padding
        // is zero.
        titleBg.setPadding(pad, pad, pad, 0)
        // Only the top corners are rounded so the title joins the list below it
        titleBg.setClaBackground(ClaRoundStateType.NORMAL) {
            setBgColor(colorC11)
            setTopRightRadius(cornerRadius)
            setTopLeftRadius(cornerRadius)
        }
        titleBg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        titleBg.setTextColor(colorC5)
        titleBg.setText(R.string.supplies_apply_list_of_items)
        return titleBg
    }

    /**
     * Both colours read from context, so lazy defers the lookup to the first createItemView call
     * and caches it.
     */
    private val colorC11: Int by lazy { context.getResColor(R.color.c11) }
    private val colorC5 by lazy { context.getResColor(R.color.c5) }
    /**
     * Needs no context, so it is computed eagerly when the delegate is constructed.
     */
    private val cornerRadius = 4.dpToPxF()

    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.initHolder() {
    }

    /**
     * Nothing to bind: all text and styling were fixed once in createItemView.
     */
    override fun MyBaseViewHolder<SuppliesQrAdapterInf>.bindHolder(
        t: SuppliesQrAdapterInf,
        pos: Int,
        payload: String?
    ) {
    }
}
