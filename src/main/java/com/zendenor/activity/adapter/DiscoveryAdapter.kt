/*
 * Creates the rows of the discovery list. Each inflated item view gets a shared setup lambda. That
 * lambda throttles taps on the row and opens the activity details screen for the item the holder
 * currently shows.
 */
package com.zendenor.activity.adapter

import android.content.Context
import android.view.ViewGroup
import com.zendenor.activity.R
import com.zendenor.activity.ui.ActivityDetailsAty
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class DiscoveryAdapter(context: Context) : MyBaseAdapter<ActivityItemBean>(context) {

    /**
     * DiscoveryHolder's init runs this once per holder, so at tap time the listener reads whatever
     * bean was bound most recently, not the first one.
     */
    private val initHolder: (MyBaseViewHolder<ActivityItemBean>) -> Unit = { holder->
        val itemView=holder.itemView
        itemView.setTriggerDelay(600)

        itemView.setOnClickListener {
            // The details screen opens only when clickEnable passes, and it is checked on the same
            // view that got the 600 trigger delay above.
            if (itemView.clickEnable()){
                ActivityDetailsAty.start(context,holder.bean?.id.toString())
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<ActivityItemBean> {
        return DiscoveryHolder(initHolder,inflater.inflate(R.layout.item_discover, parent, false))
    }
}
