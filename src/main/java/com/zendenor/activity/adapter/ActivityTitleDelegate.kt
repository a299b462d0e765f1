/*
 * Renders section titles in the activity list with a plain TextView built in code rather than
 * inflated. It claims only ActivityListTitle items.
 */
package com.zendenor.activity.adapter

import android.widget.TextView
import com.zendenor.base.bean.ActivityListAdapterInf
import com.zendenor.base.bean.ActivityListTitle
import com.zendenor.base.utils.textColor
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.setTextSizeSp

class ActivityTitleDelegate : MultiAdapterDelegateAbs<ActivityListAdapterInf>() {


    override fun MyBaseViewHolder<ActivityListAdapterInf>.initHolder() {

    }

    override fun isForViewType(t: ActivityListAdapterInf, position: Int): Boolean =
        t is ActivityListTitle

    override fun MyBaseViewHolder<ActivityListAdapterInf>.bindHolder(
        t: ActivityListAdapterInf,
        pos: Int,
        payload: String?
    ) {
        (itemView as TextView).apply {
            (bean as? ActivityListTitle)?.let {
                text = it.title
            }
        }
    }

    /**
     * The view is created with 14sp text and the theme text colour.
     */
    override fun createItemView(): TextView = context.run {
        TextView(this).apply {
            setTextSizeSp(14f)
            setTextColor(textColor())
        }
    }

}
