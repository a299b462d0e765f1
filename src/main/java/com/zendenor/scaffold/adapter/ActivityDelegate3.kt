/*
 * Renders the home feed's popular-activities section: a titled card holding a nested vertical
 * RecyclerView of at most two activity entries. The delegate claims TYPE_ACTIVITY2 items, builds
 * the card's views and click handlers once per holder, and on each bind pushes the bean's entry
 * list into one shared inner adapter. Both the "more" label and an overscroll of the spring layout
 * open the activity list screen, while tapping an entry runs that entry's own openDetail callback.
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
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColorInt
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay

/**
 * scroll2Top comes from the caller and is re-invoked on every bind, so its Boolean reflects the
 * state at that moment rather than at construction.
 */
internal class ActivityDelegate3(
    private val scroll2Top: () -> Boolean
) : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view2) {

    /**
     * One pool is shared by every inner RecyclerView this delegate sets up; the NONE lazy mode has
     * no locking, so first access must stay on a single thread.
     */
    private val pool by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerView.RecycledViewPool()
    }

    /**
     * A single adapter instance is attached to every holder's inner list, so each refresh replaces
     * the data for all of them at once.
     */
    private val activityAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAdapter2(context)
    }

    /**
     * Runs once when a holder is created, so styling and listeners set here persist across
     * rebinds; the alternate mode only changes text size and colours.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        val holder = this
        val tvName = holder.getView<TextView>(R.id.tvName)
        if (ScaffoldHelper.instance.isAlternate()) {
            tvName.setTextSizeSp(16f)
            tvName.setTextColor(getColorInt(R.color.c16))
        }

        val tvMore = holder.getView<TextView>(R.id.tvMore)
        if (ScaffoldHelper.instance.isAlternate()) {
            tvMore.setTextColor(getColorInt(R.color.c17))
        }

        val rvData = holder.getView<RecyclerView>(R.id.rvData)
        // Overscrolling the horizontal spring layout leads to the same activity list screen as
        // tapping tvMore, with 100 passed as the onOverScroll argument.
        val layoutSpring = holder.getView<HorizontalSpringBackLayout>(R.id.layoutSpring).apply {
            limitCall = true
            onOverScroll(100) {
                RouterJump.instance.launchActivityListAty(this@ActivityDelegate3.context)
            }
        }

        tvName.setText(R.string.scaffold_popular_activities)
        rvData.apply {
            setRecycledViewPool(pool)
            layoutManager =
                LinearLayoutManager(this@ActivityDelegate3.context, RecyclerView.VERTICAL, false)
            adapter = activityAdapter
        }

        // The click only launches when clickEnable() allows it, which works together with the 600L
        // trigger delay set just before.
        tvMore.setTriggerDelay(600L)
        tvMore.setOnClickListener {
            if (tvMore.clickEnable()) {
                RouterJump.instance.launchActivityListAty(context)
            }
        }
    }

    /**
     * Reads holder.bean instead of t and ignores beans that are not HomeActivity2Bean; a list of 5
     * entries sends the first 2, while a list of 1 or 0 is sent as is.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        val holder = this
        (holder.bean as? HomeActivity2Bean)?.apply {
            if (this.list.size >= 2) {
                activityAdapter.refreshData(list.take(2), scroll2Top.invoke())
            } else {
                activityAdapter.refreshData(list, scroll2Top.invoke())
            }
        }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        // Only items whose type is TYPE_ACTIVITY2 are rendered by this delegate.
        return t.getType() == HomeAdapterBean.TYPE_ACTIVITY2
    }

    /**
     * Entry clicks do nothing when the holder has no bean or the bean has no openDetail callback.
     */
    private class ActivityAdapter2(context: Context) :
        SingleAdapterAbs<ActivityListEntity2>(context, R.layout.scaffold_adapter_home_activity_item2) {
        override fun MyBaseViewHolder<ActivityListEntity2>.initHolder() {
        val holder = this
            holder.itemView.apply {
                setTriggerDelay(600L)
                setOnClickListener {
                    if (clickEnable()) {
                        holder.bean?.openDetail?.invoke(this@ActivityAdapter2.context)
                    }
                }
            }
        }

        override fun MyBaseViewHolder<ActivityListEntity2>.bindHolder(
            t: ActivityListEntity2,
            pos: Int,
            payload: String?
        ) {
            val holder = this
            val ivCover = holder.getView<ImageView>(R.id.ivCover)
            holder.setText(R.id.tvName, t.activityName)
            holder.setText(R.id.tvStatus, t.startTimeDesc)
            // The same mipmap serves as both the placeholder and the error image, so a missing or
            // failing cover looks identical to one still loading.
            ivCover.loadWithOptions(t.cover) {
                error(R.mipmap.banner_error)
                placeholder(R.mipmap.banner_error)
            }
        }
    }

    /**
     * Behaves exactly like ActivityAdapter2 except that it inflates
     * scaffold_adapter_home_activity_item.
     */
    private class ActivityAdapter(context: Context) :
        SingleAdapterAbs<ActivityListEntity2>(context, R.layout.scaffold_adapter_home_activity_item) {
        override fun MyBaseViewHolder<ActivityListEntity2>.initHolder() {
        val holder = this
            holder.itemView.apply {
                setTriggerDelay(600L)
                setOnClickListener {
                    if (clickEnable()) {
                        holder.bean?.openDetail?.invoke(this@ActivityAdapter.context)
                    }
                }
            }
        }

        override fun MyBaseViewHolder<ActivityListEntity2>.bindHolder(
            t: ActivityListEntity2,
            pos: Int,
            payload: String?
        ) {
            val holder = this
            val ivCover = holder.getView<ImageView>(R.id.ivCover)
            holder.setText(R.id.tvName, t.activityName)
            holder.setText(R.id.tvStatus, t.startTimeDesc)
            ivCover.loadWithOptions(t.cover) {
                error(R.mipmap.banner_error)
                placeholder(R.mipmap.banner_error)
            }
        }
    }
}
