/*
 * Shows a ServiceTextBean as a ClaRoundTextView whose text, padding, weight, size and colour all
 * come from the bean's entity. createItemView makes a bare text view and isForViewType sends only
 * ServiceTextBean items here. bindHolder restyles the view in full on every bind.
 */
package com.zendenor.service.adapter

import android.graphics.Typeface
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.service.bean.ServiceTextBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 文本delegate
 */
class ServiceTextDelegate : MultiAdapterDelegateAbs<ServiceAdapterInf>() {
    override fun MyBaseViewHolder<ServiceAdapterInf>.bindHolder(
        t: ServiceAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // The holder's bean is cast safely, and any other type leaves the view as it was.
        val serviceText = bean as? ServiceTextBean
        if (serviceText != null) {
            (itemView as ClaRoundTextView).run {
                text = serviceText.text
                serviceText.entity.let { entity ->
                    setPadding(
                        entity.left,
                        entity.top,
                        entity.right,
                        entity.bottom,
                    )

                    // Both the bold and the normal case are set, because a recycled view may still
                    // carry the bold face of its previous item.
                    if (entity.textBold) {
                        setTypeface(typeface, Typeface.BOLD)
                    } else {
                        // Passing the current typeface with NORMAL would keep a bold base face.
                        // Typeface.create derives the non-bold face from the same family first.
                        setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL)
                    }

                    // The Kotlin textSize setter calls setTextSize(float), so entity.textSize is
                    // read as scaled pixels.
                    textSize = entity.textSize
                    // setTextColor(int) takes a colour value, not a resource id.
                    setTextColor(entity.textColor)
                }
            }
        }
    }

    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context)
    }

    override fun isForViewType(t: ServiceAdapterInf, position: Int): Boolean {
        return t is ServiceTextBean
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.initHolder() {

    }
}
