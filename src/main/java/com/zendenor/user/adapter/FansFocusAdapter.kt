/*
 * Shows each AttentionUserBean row as an avatar, a name and an AttentionTextView, and opens that
 * user's details when the row is tapped. The click listener set in initHolder reads bean only at
 * click time, so a recycled row opens whichever user is bound to it then.
 */
package com.zendenor.user.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.user.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class FansFocusAdapter(context: Context) :
    SingleAdapterAbs<AttentionUserBean>(context, R.layout.user_item_fans_focus) {

    override fun MyBaseViewHolder<AttentionUserBean>.initHolder() {
        itemView.let {
            it.setTriggerDelay(600L)
            // A click goes through only when clickEnable allows it, using the 600 delay set just
            // above.
            it.setOnClickListener { _ ->
                if (it.clickEnable()) {
                    RouterJump.launchUserDetails(context, bean?.uid.toString())
                }
            }
        }
    }

    override fun MyBaseViewHolder<AttentionUserBean>.bindHolder(
        t: AttentionUserBean,
        pos: Int,
        payload: String?
    ) {
        // views are looked up once and then kept in the holder's cache
        val ivHead = (viewCache[R.id.ivHead] as? ImageView)
            ?: synchronized(itemView) {
                // The first bind stores the view in viewCache under its id, and later binds read
                // it from the cache without calling findViewById.
                itemView.findViewById<ImageView>(R.id.ivHead)?.also { viewCache[R.id.ivHead] = it }
            }
        // A layout without ivHead throws here through !!, and pending or failed loads show the
        // default head image.
        ivHead!!.load(t.avatar) {
            placeholder(R.mipmap.ic_common_head_defalut)
            error(R.mipmap.ic_common_head_defalut)
        }

        val tvName = (viewCache[R.id.tvName] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
            }
        tvName!!.text = t.name

        val tvAttention = (viewCache[R.id.tvAttention] as? AttentionTextView)
            ?: synchronized(itemView) {
                itemView.findViewById<AttentionTextView>(R.id.tvAttention)?.also { viewCache[R.id.tvAttention] = it }
            }
        // A null status becomes 0 and a null uid becomes an empty string before binding.
        tvAttention!!
            .bind(t.attentionStatus ?: 0, t.uid ?: "")

    }
}
