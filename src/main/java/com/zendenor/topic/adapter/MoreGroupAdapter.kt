/*
 * Binds each MoreGroupBean row of a group list: a rounded icon, the name, a member count and one
 * of three status labels. Tapping the icon or the name opens the same group page through ARouter,
 * passing the group id and name. Tapping the join label instead passes the group id to the
 * onExpandClick callback set by the adapter's owner. Each clickable view gets a 600 ms trigger
 * delay, and its listener checks clickEnable before acting.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.comment.bean.MoreGroupBean
import com.zendenor.topic.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.loadRoundedImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MoreGroupAdapter(context: Context) :
    SingleAdapterAbs<MoreGroupBean>(context, R.layout.adapter_more_group) {
    private lateinit var mAdapter: GroupSecondListAdapter

    /**
     * No per-holder setup is done here; every listener is attached in bindHolder instead, so a
     * recycled holder always acts on the bean it currently shows.
     */
    override fun MyBaseViewHolder<MoreGroupBean>.initHolder() {
    }

    /**
     * Receives the group id as a string from ExpandClickListener; while it is null, taps on the
     * join label do nothing.
     */
    var onExpandClick: ((String) -> Unit)? = null
    override fun MyBaseViewHolder<MoreGroupBean>.bindHolder(
        t: MoreGroupBean,
        pos: Int,
        payload: String?
    ) {
        //item布局
        val jiaruxiaozuView = findCachedView<TextView>(R.id.textViewJiaruxiaozu)
        val shenqingView = findCachedView<TextView>(R.id.textViewShenqingzhong)
        val yijiaruView = findCachedView<TextView>(R.id.textViewYijiaru)

        val ivGroupIcon = findCachedView<ImageView>(R.id.imageViewXiaozu)
        ivGroupIcon.loadRoundedImage(
            t.groupImg,
            8,
            ImageOptions.CornerType.ALL,
            defaultImage = com.zendenor.base.room.R.mipmap.ic_common_head_defalut
        )
        setTriggerDelay(ivGroupIcon, 600)
        // The listener captures t, so each rebind replaces it and a recycled row never navigates
        // to the group it showed before.
        ivGroupIcon.setOnClickListener(GroupIconClickListener(ivGroupIcon, this@MoreGroupAdapter, t))

        val tvGroupName = findCachedView<TextView>(R.id.textViewXiaozu)
        setTriggerDelay(tvGroupName, 600)
        tvGroupName.setOnClickListener(GroupNameClickListener(tvGroupName, this@MoreGroupAdapter, t))
        setText2(R.id.textViewXiaozu, t.groupName)
        // For example, a groupUser of 12 is shown as "12成员".
        setText2(R.id.textViewNumber, t.groupUser.toString() + "成员")

        /*groupUserStatus说明 学组用户状态 0申请中 1加入学组 2已入组*/
        when (t.groupUserStatus) {
            // Each branch leaves exactly one label visible. A status outside 0–2 matches no branch
            // and keeps whatever visibilities the holder had from its previous item.
            0 -> {
                shenqingView.visibility = View.VISIBLE
                jiaruxiaozuView.visibility = View.GONE
                yijiaruView.visibility = View.GONE
            }

            1 -> {
                shenqingView.visibility = View.GONE
                jiaruxiaozuView.visibility = View.VISIBLE
                yijiaruView.visibility = View.GONE
            }

            2 -> {
                shenqingView.visibility = View.GONE
                jiaruxiaozuView.visibility = View.GONE
                yijiaruView.visibility = View.VISIBLE
            }
        }

        setTriggerDelay(jiaruxiaozuView, 600)
        // The listener is attached whatever the status is, but the label only takes taps when
        // branch 1 has made it visible.
        jiaruxiaozuView.setOnClickListener(ExpandClickListener(jiaruxiaozuView, this@MoreGroupAdapter, t))
    }

    /** Returns the view from the holder's cache, or looks it up in the item view and caches it. */
    private inline fun <reified V : View> MyBaseViewHolder<MoreGroupBean>.findCachedView(id: Int): V {
        // A cached entry of another type is treated as a miss and is looked up again.
        val cached = viewCache[id]
        if (cached is V) return cached
        // Both the lookup and the cache store run while holding itemView's monitor.
        val found = synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // Throws NullPointerException if the id is not in R.layout.adapter_more_group.
        return found!!
    }


    /**
     * Opens /topic/GroupListPageActivity for the bound group, with is_login set to true and
     * login_back_to_current_page set to false.
     */
    class GroupIconClickListener(
        private val target: android.view.View,
        private val adapter: MoreGroupAdapter,
        private val bean: MoreGroupBean
    ) : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {
            // Works together with the setTriggerDelay call made on the same view in bindHolder.
            if (clickEnable(target)) {
                val cb = ARouterUtil.navigationCallback()
                // With no adapter context, nothing is navigated and the callback from
                // navigationCallback goes unused.
                adapter.context?.let {
                    ARouterUtil.router()?.build("/topic/GroupListPageActivity")
                        ?.withBoolean(
                            "is_login",
                            true
                        )?.withBoolean(
                            "login_back_to_current_page",
                            false
                        )?.withString(
                            "key_string_id", bean.groupId.toString()
                        )?.withString(
                            "key_string_NamebyGroup", bean.groupName.toString()
                        )?.navigation(it, cb)
                }
            }
        }
    }

    /**
     * Builds the same route with the same extras as GroupIconClickListener, so a tap on the name
     * acts just like a tap on the icon.
     */
    class GroupNameClickListener(
        private val target: android.view.View,
        private val adapter: MoreGroupAdapter,
        private val bean: MoreGroupBean
    ) : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {
            if (clickEnable(target)) {
                val cb = ARouterUtil.navigationCallback()
                adapter.context?.let {
                    ARouterUtil.router()?.build("/topic/GroupListPageActivity")
                        ?.withBoolean(
                            "is_login",
                            true
                        )?.withBoolean(
                            "login_back_to_current_page",
                            false
                        )?.withString(
                            "key_string_id", bean.groupId.toString()
                        )?.withString(
                            "key_string_NamebyGroup", bean.groupName.toString()
                        )?.navigation(it, cb)
                }
            }
        }
    }

    class ExpandClickListener(
        private val target: android.view.View,
        private val adapter: MoreGroupAdapter,
        private val bean: MoreGroupBean
    ) : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {
            if (clickEnable(target)) {
                // Does not navigate itself; the owner decides what the tap does with the id it
                // receives.
                adapter.onExpandClick?.invoke(bean.groupId.toString())
            }
        }
    }


}
