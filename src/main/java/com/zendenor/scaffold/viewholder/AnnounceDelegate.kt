/*
 * Renders the home list's announcement row as a text banner, inflating
 * scaffold_home_deletegate_announce for items of type TYPE_ANNOUNCE. initHolder builds a
 * TextSwitchBanner tied to the given Lifecycle and stores it in the TextSwitcher's tag. bindHolder
 * reads it back from that tag and passes it the announcement titles, so the tag must be set before
 * binding.
 */
package com.zendenor.scaffold.viewholder

import android.view.ViewGroup
import android.widget.TextSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.zendenor.base.utils.sideMargin
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeAnnouncementList
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.widget.TextSwitchBanner
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.click

class AnnounceDelegate(private val lifecycle: Lifecycle) :
    MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_home_deletegate_announce) {
    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        // Cached view lookup, falling back to findViewById and caching the result
        val ts = ((viewCache[R.id.ts] as? TextSwitcher) ?: synchronized(itemView) {
            itemView.findViewById<TextSwitcher>(R.id.ts)?.also { viewCache[R.id.ts] = it }
        })!!
        // Keeping the banner in the view's tag lets every later bind reuse it. The !! above throws
        // if the layout has no R.id.ts.
        ts.tag = TextSwitchBanner(context, ts, lifecycle)
        itemView.click { ARouterUtil.navigate("/activity/AnnouncementListAty") }
        // The layout root must be a ConstraintLayout for this cast. It gets full width,
        // wrap-content height and sideMargin() at both start and end.
        if (ScaffoldHelper.needsSideMargin) {
            (itemView as ConstraintLayout).layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = sideMargin()
                marginEnd = sideMargin()
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        // Cached view lookup, falling back to findViewById and caching the result
        val ts = ((viewCache[R.id.ts] as? TextSwitcher) ?: synchronized(itemView) {
            itemView.findViewById<TextSwitcher>(R.id.ts)?.also { viewCache[R.id.ts] = it }
        })!!
        (bean as? HomeAnnouncementList)?.apply {
            // Null titles are dropped, so titles "A", null, "B" become ["A", "B"]. If bean is not
            // a HomeAnnouncementList, the banner is left unchanged.
            val list = this.list.mapNotNull { it.title }
            (ts.tag as TextSwitchBanner?)?.updateTexts(list)
        }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        return t.getType() == HomeAdapterBean.TYPE_ANNOUNCE
    }
}
