/*
 * Renders the home feed's information section: a header with a title, a "more" link and a nested
 * vertical list showing at most two news items. NewsDelegate2 takes items whose type is
 * TYPE_INFORMATION. It sets up the header and the nested RecyclerView once in initHolder, and on
 * each bind hands the first two entries of the HomeNewsBean list to a shared NewsAdapter2. The
 * cachedView helper keeps child-view lookups in each holder's viewCache. Taps on "more" and on
 * news rows navigate through router calls, each gated by clickEnable after setTriggerDelay(600).
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeNewsBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setFontSize
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Returns the view with the given id, taking it from the holder's view cache
 * or looking it up in the item view and caching it.
 */
private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V {
    // The safe cast yields null both when the id is not cached yet and when the cached view has
    // another type, so either case falls through to a fresh lookup.
    val cached = viewCache[id] as? V
    return (cached ?: synchronized(itemView) {
        // Only a found view is cached; if the id is absent from itemView, the !! below throws.
        itemView.findViewById<V>(id)?.also { viewCache[id] = it }
    })!!
}

internal class NewsDelegate2 : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view22) {
    /**
     * One pool is shared by the nested rvData of every holder this delegate creates; the NONE lazy
     * mode has no locking, so it relies on main-thread access.
     */
    private val pool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }
    /**
     * A single adapter per delegate is set on every holder's rvData, so each bind replaces the
     * data that all of them show.
     */
    private val newsAdapter by lazy(LazyThreadSafetyMode.NONE) { NewsAdapter2(context) }
    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        val tvName = cachedView<TextView>(R.id.tvName)
        val tvNameEnglish = cachedView<TextView>(R.id.tvNameEnglish)
        val tvMore = cachedView<TextView>(R.id.tvMore)
        val rvData = cachedView<RecyclerView>(R.id.rvData)
        tvName.apply {
            // Large text mode raises the title to size 16 and recolours it; otherwise the layout's
            // own styling stays.
            if (ScaffoldHelper.isLargeTextMode()){
                setFontSize(16f)
                setTextColor(resColor(R.color.c16))
            }
        }
        tvMore.apply {
            if (ScaffoldHelper.isLargeTextMode()){
                setTextColor(resColor(R.color.c17))
            }
        }
        // The title is fixed when the holder is created and is not changed per bind.
        tvName.text = "灵感公园"
        rvData.apply {
            setRecycledViewPool(pool)
            layoutManager = LinearLayoutManager(this@NewsDelegate2.context, RecyclerView.VERTICAL,false)
            adapter = newsAdapter
        }
        tvMore.setTriggerDelay(600)
        tvMore.setOnClickListener {
            if (tvMore.clickEnable()) {
                val ctx: Context? = this@NewsDelegate2.context
                val callback = ARouterUtil.navigationCallback()
                // With a null context, or a null router() result in the safe-call chain, the tap
                // does nothing.
                if (ctx != null) {
                    ARouterUtil.router()?.build("/activity/InformationLggyListAty")
                        ?.withBoolean("is_login",false)
                        ?.withBoolean("login_back_to_current_page",false)
                        ?.navigation(ctx, callback)
                }
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        // This reads the holder's bean rather than t; any other subtype returns without touching
        // the list.
        val bean = this.bean as? HomeNewsBean
        bean ?: return
        // take(2) caps the rows: five items show the first two, and one item shows just that one.
        newsAdapter.refreshData(if (bean.list.size < 2) bean.list else bean.list.take(2), false)
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        return t.getType() == HomeAdapterBean.TYPE_INFORMATION
    }
    private class NewsAdapter2(context: Context) :
        SingleAdapterAbs<InformationBean>(context, R.layout.scaffold_adapter_home_news_hor_item2) {
        override fun MyBaseViewHolder<InformationBean>.initHolder() {
            itemView.setTriggerDelay(600)
            itemView.setOnClickListener {
                if (itemView.clickEnable()) {
                    if (bean != null) {
                        RouterJump.launchInformationDetails(this@NewsAdapter2.context, bean?.id.toString())
                    }
                }
            }
        }

        override fun MyBaseViewHolder<InformationBean>.bindHolder(
            t: InformationBean,
            pos: Int,
            payload: String?) {
            val tvTitle = cachedView<TextView>(R.id.tvTitle)
            val image = cachedView<ImageView>(R.id.image)
            val tvReadCount = cachedView<TextView>(R.id.tvReadCount)
            tvTitle.text = t.name
            // A null browse count is shown as 0.
            tvReadCount.text = resString(R.string.scaffold_scan, t.browse ?: 0)
            // The same drawable serves as the placeholder while loading and as the fallback on
            // failure.
            image.loadWithOptions(t.cover) {
                error(R.mipmap.banner_error)
                placeholder(R.mipmap.banner_error)
            }
        }
    }
}
