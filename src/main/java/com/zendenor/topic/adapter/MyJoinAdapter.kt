/*
 * Binds each GroupDataBean to an adapter_my_join row: it loads the group image, fills in the name,
 * member count and status text, and shows one of two status views depending on the constructor
 * flag isMyJoin. Tapping the image or the name builds an ARouter postcard to
 * /topic/GroupListPageActivity that carries the group id and name. Tapping textViewYijiaru2 passes
 * the group id to onExpandClicks, which the owner assigns. Every view lookup goes through
 * cachedView, which stores each view in the holder's views map the first time it is found, so
 * later binds reuse it.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.topic.R
import com.zendenor.utils.ImageLoadUtil
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.ui.safeClick

/**
 * isMyJoin is fixed for the adapter's lifetime, so every row shows the same one of the two status
 * views.
 */
class MyJoinAdapter(context: Context, private val isMyJoin: Boolean) :
    SingleAdapterAbs<GroupDataBean>(context, R.layout.adapter_my_join) {

    /**
     * The owner sets this to receive the tapped group's id as a string; while it is null, tapping
     * textViewYijiaru2 does nothing.
     */
    var onExpandClicks: ((String) -> Unit)? = null

    override fun MyBaseViewHolder<GroupDataBean>.initHolder() {
    }


    /**
     * This runs on every bind, so the click handlers are reassigned each time and capture the
     * current item t, which keeps taps tied to the row's present data after recycling.
     */
    override fun MyBaseViewHolder<GroupDataBean>.bindHolder(t: GroupDataBean, pos: Int, payload: String?) {

        with(ImageLoadUtil) {
            // Passes groupImg, the value 8, CornerType.ALL, 0 and the common head mipmap from the
            // base module to loadCornerImage.
            cachedView<ImageView>(R.id.imageViewXiaozu2)!!.loadCornerImage(
                t.groupImg,
                8,
                ImageOptions.CornerType.ALL,
                0,
                com.zendenor.base.room.R.mipmap.ic_common_head_defalut
            )
        }
        cachedView<ImageView>(R.id.imageViewXiaozu2)!!.safeClick {
            val callback = ARouterUtil.getNavigationCallback()
            if (context != null) {
                val router = ARouterUtil.getRouter()
                if (router != null) {
                    val postcard = router.build("/topic/GroupListPageActivity")
                    postcard.withBoolean("is_login", true)
                    postcard.withBoolean("login_back_to_current_page", false)
                    // Id and name travel as strings through toString(), so a null field would
                    // arrive as the text "null".
                    postcard.withString("key_string_id", t.groupId.toString())
                    postcard.withString("key_string_NamebyGroup", t.groupName.toString())
                    postcard.navigation(context, callback)
                }
            }
        }
        // Builds the same postcard as the image tap, so the image and the name both open the same
        // page.
        cachedView<TextView>(R.id.textViewXiaozu2)!!.safeClick {
            val callback = ARouterUtil.getNavigationCallback()
            if (context != null) {
                val router = ARouterUtil.getRouter()
                if (router != null) {
                    val postcard = router.build("/topic/GroupListPageActivity")
                    postcard.withBoolean("is_login", true)
                    postcard.withBoolean("login_back_to_current_page", false)
                    postcard.withString("key_string_id", t.groupId.toString())
                    postcard.withString("key_string_NamebyGroup", t.groupName.toString())
                    postcard.navigation(context, callback)
                }
            }
        }
        setText2(R.id.textViewXiaozu2, t.groupName)
        // The member count is followed by a fixed suffix label.
        setText2(R.id.textViewNumbe2r, "${t.groupUser}成员")
        setText2(R.id.textViewYijiaru3, t.groupUserStatusDesc)
        // Both branches set both views explicitly, because a recycled row keeps the visibility it
        // had from its previous item.
        if (isMyJoin) {
            cachedView<TextView>(R.id.textViewYijiaru2)!!.visibility = View.VISIBLE
            cachedView<TextView>(R.id.textViewYijiaru3)!!.visibility = View.GONE
        } else {
            cachedView<TextView>(R.id.textViewYijiaru2)!!.visibility = View.GONE
            cachedView<TextView>(R.id.textViewYijiaru3)!!.visibility = View.VISIBLE
        }


        // Attached even when this view is GONE, in which case it cannot receive taps.
        cachedView<TextView>(R.id.textViewYijiaru2)!!.safeClick {
            onExpandClicks?.invoke(
                t.groupId.toString()

            )
        }


    }

    /** Returns the view from the holder's cache, or finds it in the item view and caches it. */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? =
        views[id] as? V ?: synchronized(itemView) {
            // If findViewById returns null, nothing is cached and the next call searches again.
            // The as? cast lets a cached view of another type fall through to a fresh lookup.
            itemView.findViewById<V>(id)?.also { views[id] = it }
        }
}
