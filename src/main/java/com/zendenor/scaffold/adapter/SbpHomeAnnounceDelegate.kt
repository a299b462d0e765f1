/*
 * Shows an announcement row in a multi-type list. Each holder gets one TextSwitchBanner, tied to
 * the given lifecycle and stored as the TextSwitcher's tag. Binding pushes the entity's
 * showMessageList into that banner. A click reads the banner's current index and opens the message
 * list for the msgList entry at that index. initHolder must run before bindHolder, because binding
 * only updates a banner already set as the tag.
 */
package com.zendenor.scaffold.adapter

import android.widget.TextSwitcher
import androidx.lifecycle.Lifecycle
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeAnnounceEntity
import com.zendenor.scaffold.widget.TextSwitchBanner
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SbpHomeAnnounceDelegate(
    private val lifecycle: Lifecycle
) : MultiAdapterDelegateAbs<SbpHomeAdapterInf>(R.layout.scaffold_adapter_sbp_home_announce) {

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {
        // Look the switcher up in the holder's view cache first, else find it and cache it
        val ts: TextSwitcher = ((viewCache[R.id.ts] as? TextSwitcher) ?: synchronized(itemView) {
            itemView.findViewById<TextSwitcher>(R.id.ts)?.also { viewCache[R.id.ts] = it }
        })!!
        // The banner is made once per holder, not per bind, so it survives rebinds and recycling.
        ts.setTag(TextSwitchBanner(context, ts, lifecycle))

        itemView.setOnClickListener {
            val tag = ts.getTag() as TextSwitchBanner? ?: return@setOnClickListener
            val entity = bean as? SbpHomeAnnounceEntity ?: return@setOnClickListener
            // The index comes from the banner but is applied to msgList; getOrNull makes a click
            // do nothing when that index is past the end of msgList.
            entity.msgList.getOrNull(tag.getCurrentIndex())?.let {
                RouterJump.launchMessageListAty(context, it.messageType, it.messageName)
            }
        }
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(
        t: SbpHomeAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Look the switcher up in the holder's view cache first, else find it and cache it
        val ts: TextSwitcher = ((viewCache[R.id.ts] as? TextSwitcher) ?: synchronized(itemView) {
            itemView.findViewById<TextSwitcher>(R.id.ts)?.also { viewCache[R.id.ts] = it }
        })!!

        (bean as? SbpHomeAnnounceEntity)?.also {
            (ts.getTag() as TextSwitchBanner?)?.updateTexts(it.showMessageList)
        }
    }

    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean {
        return t is SbpHomeAnnounceEntity
    }
}
