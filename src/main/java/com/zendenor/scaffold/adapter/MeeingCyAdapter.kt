/*
 * Shows each SourceTabDatas item as a row with its type name, name and image, and opens a resource
 * room list for that item when the row is tapped. The image load uses banner_error both while
 * loading and on failure. The tap is gated by clickEnable together with a trigger delay of 600. It
 * then builds a route to "/meeting/ResourceRoomListsNew" with both login flags set to false and
 * the item's typeName and id as extras. It navigates with the shared ARouterUtil callback.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.scaffold.R
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MeeingCyAdapter(context: Context) : com.zendenor.utils.adapter.SingleAdapterAbs<SourceTabDatas>(context, R.layout.adapter_meetingcy) {
    override fun MyBaseViewHolder<SourceTabDatas>.initHolder() {

    }

    override fun MyBaseViewHolder<SourceTabDatas>.bindHolder(t: SourceTabDatas, pos: Int, payload: String?) {
        setText2(R.id.scaffold_textview5,t.typeName)
        setText2(R.id.scaffold_textview6,t.name)
        val textView = getView<TextView>(R.id.textViewXiangqing)!!
        val imageViewPic = getView<ImageView>(R.id.imageViewPic)!!
        imageViewPic.load(t.image) {
            val resId = R.mipmap.banner_error
            error(resId)
            placeholder(resId)
        }
        // The delay and click listener are set again on every bind, so the listener captures the
        // item currently bound to this row.
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                val adapterContext: Context? = context
                val routerCallback = ARouterUtil.navigationCallback
                // If the adapter context or ARouterUtil.router is null, the tap does nothing.
                if (adapterContext != null) {
                    val router = ARouterUtil.router
                    if (router != null) {
                        val postcard = router.build("/meeting/ResourceRoomListsNew")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.withString("CLICK_WITH_NAME", t.typeName)
                        // The id is sent as a string, so the receiving page reads CLICK_WITH_ID as
                        // a String extra.
                        postcard.withString("CLICK_WITH_ID", t.id.toString())
                        postcard.navigation(adapterContext, routerCallback)
                    }
                }
            }
        }
    }
}
