/*
 * Renders debug button entries as rounded tiles in a Flexbox-laid-out list, sized so two tiles
 * share a row. The constructor turns the list's width and paddings into a flex basis fraction
 * once. createItemView builds each tile as a rounded layout with a centred TextView carrying
 * R.id.text. bindHolder finds that label through the holder's view cache and fills it from the
 * bound DebugBtnEntity. isForViewType sends only DebugBtnEntity items to this delegate.
 */
package com.zendenor.scaffold.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundRelativeLayout

import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.DebugAdapterAbs
import com.zendenor.scaffold.bean.DebugBtnEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.dp2pxF
import com.zendenor.utils.app.getResColor
import com.google.android.flexbox.FlexboxLayoutManager

internal class DebugBtnDelegate(rvWidth: Int, rvStartPad: Int, rvEndPad: Int) :
    MultiAdapterDelegateAbs<DebugAdapterAbs>() {

    private val colorC4 = getResColor(R.color.c4)
    private val colorC11 = getResColor(R.color.c11)
    private val topPad = dp2px(30)
    private val startPad = dp2px(6)
    private val dp8 = dp2px(8)
    private val dp10 = dp2px(10)
    private val dpf10 = dp2pxF(10)
    /**
     * Half of the usable width after both paddings and one 10dp gap between the two tiles; e.g.
     * rvWidth 1080, pads 30 and 30, dp10 30 gives (1080-30-30-30)/2 = 495.
     */
    private val contentWidth = (rvWidth - rvStartPad - rvEndPad - dp10).div(2F)
    /**
     * A fraction of the full rvWidth, as Flexbox's flexBasisPercent expects a value from 0 to 1;
     * continuing the example, 495/1080 is about 0.458.
     */
    private val percent = contentWidth / rvWidth

    /**
     * The whole tile is registered as the click target, which is why the inner TextView is made
     * non-clickable below.
     */
    override fun MyBaseViewHolder<DebugAdapterAbs>.initHolder() =
        addClickListener(this, itemView)

    override fun MyBaseViewHolder<DebugAdapterAbs>.bindHolder(
        t: DebugAdapterAbs,
        pos: Int,
        payload: String?
    ) {
        // Cached lookup of the label, falling back to findViewById
        val text = ((viewCache[R.id.text] as? TextView) ?: synchronized(itemView) {
            // The lookup runs only on a cache miss and stores the view for later binds; the !!
            // throws if the item view has no R.id.text child.
            itemView.findViewById<TextView>(R.id.text)?.also { viewCache[R.id.text] = it }
        })!!
        // Reads the holder's own bean rather than t; when it is not a DebugBtnEntity the label is
        // left with whatever it showed before.
        val bean = this.bean as? DebugBtnEntity
        if (bean != null) {
            text.text = bean.name
            // The relative start slot keeps the icon before the text in both left-to-right and
            // right-to-left layouts.
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(
                bean.startIcon,
                null,
                null,
                null
            )
        }
    }

    override fun createItemView() =
        ClaRoundRelativeLayout(this.context).apply {
            // FlexboxLayoutManager.LayoutParams are needed for flexBasisPercent to take effect;
            // the bottom margin spaces the rows.
            layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                flexBasisPercent = percent
                bottomMargin = dp10
            }
            setPadding(startPad, topPad, startPad, topPad)
            setChangeAlphaWhenPress(true)
            setClaBackground(ClaRoundStateType.NORMAL) {
                setBgColor(colorC11)
                setRadius(dpf10)
            }
            addView(TextView(context).apply {
                id = R.id.text
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                // Keeping the label non-focusable and non-clickable lets taps reach the parent
                // tile that owns the listener.
                isFocusable = false
                isClickable = false
                setTextColor(colorC4)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                compoundDrawablePadding = dp8
            })
        }

    override fun isForViewType(t: DebugAdapterAbs, position: Int) = t is DebugBtnEntity
}
