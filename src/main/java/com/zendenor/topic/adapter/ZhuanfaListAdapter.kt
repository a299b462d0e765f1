/*
 * Binds DianzanListBean rows into the adapter_dianzan layout. Each bind sets the avatar image, the
 * user name and the duration text, then gives the avatar an AvatarClickListener that captures the
 * bean. On a tap, the listener tests the avatar's clickEnable() before routing to that user's
 * personal page.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.base.comment.bean.DianzanListBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.topic.R
import com.zendenor.utils.ImageLoader.Companion.loadImage
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ZhuanfaListAdapter(context: Context) :
    SingleAdapterAbs<DianzanListBean>(context, R.layout.adapter_dianzan) {

    /**
     * Nothing is prepared once per holder, so bindHolder repeats all of the work on every bind.
     */
    override fun MyBaseViewHolder<DianzanListBean>.initHolder() {

    }

    override fun MyBaseViewHolder<DianzanListBean>.bindHolder(bean: DianzanListBean, pos: Int, payload: String?) {
        val headId = R.id.imageViewHeadList
        // Cached view lookup; falls back to findViewById and stores the result in the cache
        val head = (viewCache[headId] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(headId)?.also { viewCache[headId] = it }
        }
        // The !! fails with NullPointerException if the avatar view is missing.
        head!!.loadImage(
            bean.userAvatar,
            placeholder = R.mipmap.ic_common_head_defalut
        )
        setText2(R.id.textViewUserNameZan, bean.userName)
        setText2(R.id.textViewHours, bean.durationTimeDesc)

        // The lookup above already cached the view, so this one reads it back from viewCache.
        val headView = (viewCache[headId] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(headId)?.also { viewCache[headId] = it }
        }
        headView!!.setTriggerDelay(600L)
        // The listener is rebuilt per bind so it always carries the current row's bean.
        headView.setOnClickListener(AvatarClickListener(headView, this@ZhuanfaListAdapter, bean))


    }

    class AvatarClickListener(
        private val anchor: View,
        private val adapter: ZhuanfaListAdapter,
        val bean: DianzanListBean
    ):View.OnClickListener{
        override fun onClick(v: View?) {
            if (anchor.clickEnable()) {
                // The adapter reference is used only to get the context for navigation.
                RouterJump.launchTopicPersonalPage(adapter.context, bean.userId.toString(),true)
            }
        }

    }
}
