/*
 * Renders a home-feed row holding a horizontally scrolling list of activity cards, and opens the
 * activity list screen when the row is pulled or its "more" label is tapped. The outer delegate is
 * chosen for TYPE_ACTIVITY2 items, sets up its inner RecyclerView once per holder, and on each
 * bind hands the item's list to a single nested adapter. The nested adapter binds each card's
 * name, start time text and cover image, and forwards card taps to the entity's own openDetail
 * callback.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.HorizontalSpringBackLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeActivity2Bean
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.updateTextSize

/**
 * scroll2Top is invoked on every bind, and its Boolean is passed straight to the nested adapter's
 * refreshData.
 */
internal class ActivityDelegate2(private val scroll2Top: () -> Boolean) : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view) {

    private val pool by lazyNone { RecyclerView.RecycledViewPool() }
    /**
     * One lazily created adapter instance is shared by every holder this delegate initializes, so
     * all such rows show the same data.
     */
    private val activityAdapter by lazyNone { ActivityAdapter(context) }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        val tvName = getView<TextView>(R.id.tvName)
        with(tvName) {
            if (ScaffoldHelper.isAltStyle()) {
                updateTextSize(16f)
                setTextColor(getResColor(R.color.c16))
            }
        }
        val tvMore = getView<TextView>(R.id.tvMore)
        with(tvMore) {
            if (ScaffoldHelper.isAltStyle()) {
                setTextColor(getResColor(R.color.c17))
            }
        }
        val recyclerView = getView<RecyclerView>(R.id.rvData)

        /* 限定滑动距离 */
        with(getView<HorizontalSpringBackLayout>(R.id.layoutSpring)) {
            // Over-scrolling the spring layout with threshold 100 launches the activity list, the
            // same target as tapping tvMore.
            limitCall = true
            onOverScroll(100) {
                RouterJump.launchActivityListAty(this@ActivityDelegate2.context)
            }
        }
        tvName.setText(R.string.scaffold_popular_activities)

        // The shared pool lets every row's inner RecyclerView reuse the others' card views.
        recyclerView.setRecycledViewPool(pool)
        recyclerView.addItemDecoration(SpaceItemDecoration3(space = 12))
        recyclerView.addItemDecoration(DividerItemDecoration(space = 12))
        recyclerView.layoutManager = LinearLayoutManager(this@ActivityDelegate2.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = activityAdapter
        with(tvMore) {
            // Navigation runs only when clickEnable() returns true, after the 600 ms trigger delay
            // has been configured here.
            setTriggerDelay(600L)
            setOnClickListener { view ->
                if (view.clickEnable()) {
                    RouterJump.launchActivityListAty(this@ActivityDelegate2.context)
                }
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        (bean as? HomeActivity2Bean)?.apply {
            activityAdapter.refreshData(list, scroll2Top.invoke())
        }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        return t.getType() == HomeAdapterBean.TYPE_ACTIVITY2
    }

    private class ActivityAdapter(context: Context) : SingleAdapterAbs<ActivityListEntity2>(context, R.layout.scaffold_adapter_home_activity_item) {

        override fun MyBaseViewHolder<ActivityListEntity2>.initHolder() {
            itemView.setTriggerDelay(600L)
            itemView.setOnClickListener {
                if (itemView.clickEnable()) {
                    // A null bean or a null openDetail makes the tap a no-op.
                    bean?.let {
                        it.openDetail?.invoke(this@ActivityAdapter.context)
                    }
                }
            }
        }

        override fun MyBaseViewHolder<ActivityListEntity2>.bindHolder(t: ActivityListEntity2, pos: Int, payload: String?) {
            getView<ImageView>(R.id.ivCover).run {
                this@bindHolder.setText2(R.id.tvName, t.activityName)
                this@bindHolder.setText2(R.id.tvStatus, t.startTimeDesc)
                // The same banner_error image is used both while loading and when loading fails.
                load(t.cover) {
                    error(R.mipmap.banner_error)
                    placeholder(R.mipmap.banner_error)
                }
            }
        }
    }
}
