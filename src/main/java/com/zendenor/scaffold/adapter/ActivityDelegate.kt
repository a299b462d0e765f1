/*
 * Renders the home page's activity row: a title, a "more" link and a horizontally scrolling list
 * of activity cards. The delegate claims rows of type TYPE_ACTIVITY, wires the row's views once in
 * initHolder, and on each bind pushes the row's list into a single inner ActivityAdapter owned by
 * the delegate. The "more" link and an over-scroll past the list's end both open the activity list
 * screen, while tapping a card opens that activity's details. The pool and inner adapter are
 * created lazily without locking, so they are meant to be used from one thread.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.HorizontalSpringBackLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeActivityBean
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

/****************
 *
 * 首页 活动
 */
internal class ActivityDelegate(private val scroll2Top: () -> Boolean) :
    MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view) {

    /**
     * Shared by every rvData this delegate sets up, so card views can be reused across row
     * holders.
     */
    private val pool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }
    /**
     * One adapter instance per delegate; every holder's rvData is attached to this same object.
     */
    private val activityAdapter by lazy(LazyThreadSafetyMode.NONE) { ActivityAdapter(context) }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        // Views are looked up once and then served from the holder's cache
        val tvName = (views[R.id.tvName] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { views[R.id.tvName] = it }
        })!!
        val tvMore = (views[R.id.tvMore] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvMore)?.also { views[R.id.tvMore] = it }
        })!!
        val rvData = (views[R.id.rvData] as? RecyclerView ?: synchronized(itemView) {
            itemView.findViewById<RecyclerView>(R.id.rvData)?.also { views[R.id.rvData] = it }
        })!!
        // The non-null assertion throws if the row layout lacks any of these ids.
        val layoutSpring = (views[R.id.layoutSpring] as? HorizontalSpringBackLayout ?: synchronized(itemView) {
            itemView.findViewById<HorizontalSpringBackLayout>(R.id.layoutSpring)?.also { views[R.id.layoutSpring] = it }
        })!!

        layoutSpring.apply {
            limitCall = true
            // The over-scroll handler is registered with a distance of 100; limitCall is set on
            // the layout before the handler is added.
            onOverScroll(distance = 100) { RouterJump.instance.launchActivityListAty(this@ActivityDelegate.context) }
        }

        tvName.setText(R.string.scaffold_popular_activities)

        rvData.apply {
            setRecycledViewPool(pool)
            addItemDecoration(SpaceItemDecoration3(left = 12))
            addItemDecoration(DividerItemDecoration(left = 12))
            layoutManager = LinearLayoutManager(this@ActivityDelegate.context, RecyclerView.HORIZONTAL, false)
            adapter = activityAdapter
        }

        // Uses the same 600 delay that ActivityAdapter sets on each card.
        tvMore.setTriggerDelay(delay = 600)
        tvMore.safeClick {
            RouterJump.instance.launchActivityListAty(this@ActivityDelegate.context)
        }
    }


    /**
     * Payload and t are not used; the list comes from the holder's bean, and nothing is refreshed
     * unless it is a HomeActivityBean. scroll2Top is invoked on every bind and its result goes to
     * refreshData.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        (bean as? HomeActivityBean)?.let { activityAdapter.refreshData(it.list, scroll2Top()) }
    }


    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean = t.getType() == HomeAdapterBean.TYPE_ACTIVITY

    /**
     * Single-type adapter for the cards; click wiring is done once per holder and data binding per
     * position.
     */
    private class ActivityAdapter(context: Context) :
        SingleAdapterAbs<ActivityItemBean>(context, R.layout.scaffold_adapter_home_activity_item) {

        override fun MyBaseViewHolder<ActivityItemBean>.initHolder() {
            val itemView = itemView
            itemView.setTriggerDelay(delay = 600L)
            itemView.safeClick {
                // The id is read from bean when the click fires, so it follows whatever item the
                // holder is bound to at that moment.
                RouterJump.instance.launchActivityDetails(this@ActivityAdapter.context, bean?.id.toString())
            }
        }

        override fun MyBaseViewHolder<ActivityItemBean>.bindHolder(
            t: ActivityItemBean,
            pos: Int,
            payload: String?
        ) {
            // Same lookup-and-cache pattern as the outer holder; the assertion fails if the card
            // layout has no ivCover.
            val ivCover = (views[R.id.ivCover] as? ImageView ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivCover)?.also { views[R.id.ivCover] = it }
            })!!
            setText2(id = R.id.tvName, text = t.activityName)
            setText2(id = R.id.tvStatus, text = t.registrationStatusDesc)
            // banner_error is shown both while the cover loads and if loading fails.
            ivCover.load(t.cover) {
                placeholder(R.mipmap.banner_error)
                error(R.mipmap.banner_error)
            }
        }
    }
}
