/*
 * Binds visitor detail rows in a multi-type list. isForViewType accepts only VisitorItemInfoEntity
 * items. bindHolder fills the title and value texts, applies the entity's top padding and sets the
 * root layout's top and bottom divider lines.
 */
package com.zendenor.enterprise.adapter

import android.view.View
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.defaultLineColor
import com.zendenor.base.utils.defaultLineWidth
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.enterprise.entity.VisitorItemInfoEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class VisitorItemInfoDelegate :
    MultiAdapterDelegateAbs<VisitorAdapterInf>(
        R.layout.enterprise_item_visitor_info
    ) {
    override fun MyBaseViewHolder<VisitorAdapterInf>.initHolder() {

    }

    override fun isForViewType(t: VisitorAdapterInf, position: Int) = t is VisitorItemInfoEntity

    override fun MyBaseViewHolder<VisitorAdapterInf>.bindHolder(
        t: VisitorAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Look the root view up in the holder's cache, finding and caching it on a miss
        val rootId = R.id.root
        // If the cache holds a view of another type, the as? check fails and findViewById runs
        // again. If the layout has no R.id.root, the !! throws.
        val root = (viewCache[rootId] as? ClaRoundConstraintLayout
            ?: synchronized(itemView) {
                itemView.findViewById<View>(rootId)?.also { viewCache[rootId] = it }
            })!! as ClaRoundConstraintLayout
        // This reads the holder's bean, not t. If bean is not a VisitorItemInfoEntity, the block
        // is skipped and the views keep whatever they last showed.
        val entity = bean as? VisitorItemInfoEntity
        if (entity != null) {
            setText(R.id.tvTitle, entity.title)
            setText(R.id.tvValue, entity.value)
            // Only the top padding comes from the entity; the other three sides are forced to 0.
            root.setPadding(0, entity.paddingTop, 0, 0)
            root.resetClaLine {
                setShowBottom(entity.showBottomLine)
                setShowTop(entity.showTopLine)
                lineColor = defaultLineColor()
                lineWidth = defaultLineWidth()
            }
        }
    }
}
