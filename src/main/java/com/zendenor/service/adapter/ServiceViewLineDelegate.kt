/*
 * Draws a ServiceViewLine divider as a plain View 1 dp tall that spans the parent's width.
 * createItemView gives it MarginLayoutParams so that bindHolder can colour it from lineColor and
 * inset it with margins from the entity. isForViewType accepts only ServiceViewLine items.
 */
package com.zendenor.service.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.service.bean.ServiceViewLine
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

/**
 * 分割线delegate
 */
class ServiceViewLineDelegate : MultiAdapterDelegateAbs<ServiceAdapterInf>() {
    override fun createItemView(): View {
        return View(context).apply {
            // bindHolder applies margins only when the params are MarginLayoutParams, so plain
            // LayoutParams would drop the entity's insets.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.dp
            )
        }
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.bindHolder(
        t: ServiceAdapterInf,
        pos: Int,
        payload: String?
    ) {
        val viewLine = bean as? ServiceViewLine
        if (viewLine != null) {
            // The colour fills the whole background, so the line's thickness equals the view's 1
            // dp height.
            itemView.setBackgroundColor(viewLine.lineColor)
            viewLine.entity.let { entity ->
                (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(
                        entity.left,
                        entity.top,
                        entity.right,
                        entity.bottom,
                    )
                }
            }
        }
    }


    override fun isForViewType(t: ServiceAdapterInf, position: Int): Boolean {
        return (t is ServiceViewLine)
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.initHolder() {
    }
}
