/*
 * Binds the visitor header row in a multi-type list. isForViewType accepts only VisitorTitleEntity
 * items. bindHolder shows the name and phone and turns on the root layout's bottom divider with
 * the default color and width.
 */
package com.zendenor.enterprise.adapter

import android.view.View
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.defaultLineColor
import com.zendenor.base.utils.defaultLineWidth
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.enterprise.entity.VisitorTitleEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class VisitorTitleDelegate :
    MultiAdapterDelegateAbs<VisitorAdapterInf>(
        R.layout.enterprise_item_visitor_header
    ) {
    override fun MyBaseViewHolder<VisitorAdapterInf>.initHolder() {

    }

    override fun isForViewType(t: VisitorAdapterInf, position: Int) = t is VisitorTitleEntity

    override fun MyBaseViewHolder<VisitorAdapterInf>.bindHolder(
        t: VisitorAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Look the root view up in the holder's cache, finding and caching it on a miss
        val rootId = R.id.root
        // If the cache holds a view of another type, findViewById runs again; a missing R.id.root
        // makes the !! throw.
        val root = (viewCache[rootId] as? ClaRoundConstraintLayout
            ?: synchronized(itemView) {
                itemView.findViewById<View>(rootId)?.also { viewCache[rootId] = it }
            })!! as ClaRoundConstraintLayout
        // This reads the holder's bean, not t. If bean is not a VisitorTitleEntity, nothing is
        // rebound.
        val entity = bean as? VisitorTitleEntity
        if (entity != null) {
            setText(R.id.tvName, entity.name)
            setText(R.id.tvPhone, entity.phone)
            // No top line or padding is set here, and the bottom line is shown whatever the entity
            // holds.
            root.resetClaLine {
                setShowBottom(true)
                lineColor = defaultLineColor()
                lineWidth = defaultLineWidth()
            }
        }
    }
}
