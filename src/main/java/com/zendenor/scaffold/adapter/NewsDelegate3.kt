/*
 * Builds a home-page section with a fixed title, a "more" link and a vertical list of at most two
 * information items. NewsDelegate3 handles HomeAdapterBean entries of type TYPE_INFORMATION2. Its
 * initHolder wires the views once, and its bindHolder pushes the first items of a HomeNewsBean2
 * into a nested NewsHorizontalAdapter. Tapping "more" routes to a list screen, and tapping a row
 * opens that item's details. Both adapters share cachedView for view lookups.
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
import com.zendenor.scaffold.bean.HomeNewsBean2
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setFontSize
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

// Finds a view by id, reusing the holder's cached lookup when it has the expected type.
private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
    // The safe cast means a cached view of a different type is treated as a miss and looked up
    // again.
    val cached = views[id] as? V
    if (cached != null) return cached
    // A null lookup is not stored, so an id missing from the layout is searched for again on every
    // call.
    synchronized(itemView) {
        val found = itemView.findViewById<V>(id)
        if (found != null) {
            views[id] = found
        }
        return found
    }
}

internal class NewsDelegate3 : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_recycler_view22) {

    /**
     * Both lazy values belong to the delegate, so every holder it creates shares one pool and one
     * adapter.
     */
    private val pool: RecyclerView.RecycledViewPool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }
    /**
     * Since this one adapter backs every holder's RecyclerView, binding any holder replaces the
     * rows shown in all of them.
     */
    private val newsAdapter by lazy(LazyThreadSafetyMode.NONE) { NewsHorizontalAdapter(context) }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        val title = cachedView<TextView>(R.id.tvName)!!
        val helper = ScaffoldHelper
        // Only the alternate style changes the title's size and colour; otherwise the layout's
        // values stay.
        if (helper.isAltStyle()) {
            title.setFontSize(16f)
            title.setTextColor(resColor(R.color.c16))
        }
        val titleEnglish = cachedView<TextView>(R.id.tvNameEnglish)!!
        val more = cachedView<TextView>(R.id.tvMore)!!
        if (helper.isAltStyle()) {
            more.setTextColor(resColor(R.color.c17))
        }
        val recycler = cachedView<RecyclerView>(R.id.rvData)!!

        title.setText("政策资讯")
        titleEnglish.setText("Policy information")
        recycler.setRecycledViewPool(pool)
        recycler.layoutManager = LinearLayoutManager(this@NewsDelegate3.context, RecyclerView.VERTICAL, false)
        recycler.adapter = newsAdapter
        more.setTriggerDelay(600L)
        // The route opens only when the click is enabled and both the context and the router are
        // non-null; otherwise the tap does nothing.
        more.setOnClickListener {
            if (more.clickEnable()) {
                val ctx: Context? = this@NewsDelegate3.context
                val callback = ARouterUtil.navigationCallback
                if (ctx != null) {
                    val router = ARouterUtil.router
                    if (router != null) {
                        val postcard = router.build("/activity/InformationZczxListAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.navigation(ctx, callback)
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        // Reads the holder's bean rather than the t parameter, and binds nothing unless that bean
        // is a HomeNewsBean2.
        val bean = this.bean as? HomeNewsBean2 ?: return
        val list = bean.list
        // Caps the list at two items: five items give the first two, and one item gives that same
        // list.
        val data = if (list.size < 2) list else list.take(2)
        newsAdapter.refreshData(data, false)
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean = t.getType() == HomeAdapterBean.TYPE_INFORMATION2


    private class NewsHorizontalAdapter(context: Context) : SingleAdapterAbs<InformationBean>(context, R.layout.scaffold_adapter_home_news_hor_item2) {
        override fun MyBaseViewHolder<InformationBean>.initHolder() {
            itemView.apply {
                setTriggerDelay(600L)
                setOnClickListener {
                    if (clickEnable()) {
                        // A row whose bean is still null ignores the tap.
                        val bean = this@initHolder.bean ?: return@setOnClickListener
                        RouterJump.launchInformationDetails(this@NewsHorizontalAdapter.context, bean.id.toString())
                    }
                }
            }
        }

        override fun MyBaseViewHolder<InformationBean>.bindHolder(t: InformationBean, pos: Int, payload: String?) {
            val title = cachedView<TextView>(R.id.tvTitle)!!
            val imageView = cachedView<ImageView>(R.id.image)!!
            val readCount = cachedView<TextView>(R.id.tvReadCount)!!

            title.setText(t.name)
            // A null browse count is shown as 0.
            readCount.setText(R.string.scaffold_scan.resString(t.browse ?: 0))
            // The same mipmap serves as both placeholder and error image, so a slow or failed
            // cover load looks the same.
            val default = R.mipmap.banner_error
            imageView.load(t.cover) {
                placeholder(default)
                errorImage(default)
            }
        }

    }
}
