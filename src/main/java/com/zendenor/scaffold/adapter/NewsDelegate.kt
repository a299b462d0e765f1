/*
 * Renders the news section of the home list in one of two ways, chosen again on every bind by
 * ScaffoldHelper.isHomeStyle(). With the style off, the section's LinearLayout is filled with
 * NewView rows that are reused, added or hidden to match the list size. With the style on, the
 * delegate's single lazily built horizontal RecyclerView is moved into the layout and fed by
 * NewsAdapter, so all holders of this type share that view, its adapter and its pool. Item clicks
 * in both modes open information details by id, gated by clickEnable after setTriggerDelay(600L).
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.getHorizontalPadding
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeNewsBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getFormattedString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaConstraintLayout
import kotlin.math.abs

/**
 * Renders home entries of type TYPE_INFORMATION. One RecyclerView, adapter and view pool exist
 * per delegate instance, not per holder.
 */
internal class NewsDelegate : MultiAdapterDelegateAbs<HomeAdapterBean>(R.layout.scaffold_adapter_home_linear_layout) {
    /**
     * Row used when the home style is off; it inflates the news item layout into itself and keeps
     * the last bound bean so its click can route to that item's id.
     */
    private class NewView(
        context: Context,
        attrs: AttributeSet? = null
    ) : AlphaConstraintLayout(context, attrs) {

        /**
         * Null until bind runs; a click before that passes the text "null" as the id, because
         * toString() on a null receiver returns "null".
         */
        private var bean: InformationBean? = null

        init {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // Top padding is 0 and bottom padding equals the horizontal padding, so stacked rows
            // are separated only by their bottom padding.
            setPadding(
                getHorizontalPadding(),
                0,
                getHorizontalPadding(),
                getHorizontalPadding()
            )
            // The view lookups below are lazy, so they resolve on first use in bind, after this
            // inflate has attached the layout's children to this view.
            inflate(context, R.layout.scaffold_adapter_home_news_item, this)

            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable(this)) {
                    // Uses the bean stored by the latest bind, so a reused row opens the item it
                    // currently shows.
                    RouterJump.launchInformationDetails(context, bean?.id.toString())
                }
            }
        }

        /**
         * These lazies use no locking, so they must only be touched from one thread.
         */
        private val ivCover by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivCover) }
        private val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }
        private val tvScan by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvScan) }

        fun bind(bean: InformationBean) {
            this.bean = bean
            tvName.text = bean.name
            // A missing browse count is shown as 0.
            tvScan.text = getFormattedString(R.string.scaffold_scan, bean.browse ?: 0)
            ivCover.load(bean.cover) {
                placeholderRes(R.mipmap.banner_error)
                errorRes(R.mipmap.banner_error)
            }
        }
    }

    /**
     * Shared by every bind of this delegate and attached to ryNews only during its one-time setup.
     */
    private val pool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }
    /**
     * One RecyclerView per delegate, not per holder; each home-style bind detaches it from its
     * previous parent and adds it to the current holder's layout.
     */
    private val ryNews by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerView(context)
    }
    private val newsAdapter by lazy(LazyThreadSafetyMode.NONE) { NewsAdapter(context) }

    /**
     * Accepts only entries whose type is TYPE_INFORMATION, whatever their position.
     */
    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        return t.getType() == HomeAdapterBean.TYPE_INFORMATION
    }

    /**
     * Sets the header text and its style colours, then wires the "more" link, whose target depends
     * on login state at click time.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        // Views are looked up once and kept in the holder's cache
        val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
        })!!
        // The size and colour are only overridden in the home style; otherwise the layout's own
        // values stay.
        if (ScaffoldHelper.isHomeStyle()) {
            tvName.setTextSizeSp(16F)
            tvName.setTextColor(getColorRes(R.color.c16))
        }
        val tvMore = ((viewCache[R.id.tvMore] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvMore)?.also { viewCache[R.id.tvMore] = it }
        })!!
        if (ScaffoldHelper.isHomeStyle()) {
            tvMore.setTextColor(getColorRes(R.color.c17))
        }
        tvName.setText(R.string.scaffold_featured_news)
        tvMore.setTriggerDelay(600L)
        // Logged-in users go to InformationListAty2, others to InformationListAty; both routes set
        // is_login and login_back_to_current_page to false.
        tvMore.setOnClickListener {
            if (clickEnable(tvMore)) {
                if (ScaffoldHelper.isLogin()) {
                    val navContext: Context? = this@NewsDelegate.context
                    val callback = ARouterUtil.navigationCallback
                    // If the delegate has no context or ARouterUtil has no router, the click does
                    // nothing.
                    if (navContext != null) {
                        ARouterUtil.router?.let { router ->
                            val postcard = router.build("/activity/InformationListAty2")
                            postcard.withBoolean("is_login", false)
                            postcard.withBoolean("login_back_to_current_page", false)
                            postcard.navigation(navContext, callback)
                        }
                    }
                } else {
                    val navContext: Context? = this@NewsDelegate.context
                    val callback = ARouterUtil.navigationCallback
                    if (navContext != null) {
                        ARouterUtil.router?.let { router ->
                            val postcard = router.build("/activity/InformationListAty")
                            postcard.withBoolean("is_login", false)
                            postcard.withBoolean("login_back_to_current_page", false)
                            postcard.navigation(navContext, callback)
                        }
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        // Looked up once per holder and stored in viewCache, so later binds skip findViewById.
        val linearLayout = ((viewCache[R.id.linearLayout] as? LinearLayout) ?: synchronized(itemView) {
            itemView.findViewById<LinearLayout>(R.id.linearLayout)?.also { viewCache[R.id.linearLayout] = it }
        })!!
        // Read on each bind, so a style change takes effect the next time a holder is bound.
        val isStyle = ScaffoldHelper.isHomeStyle()
        (bean as? HomeNewsBean)?.let { newsBean ->
            if (!isStyle) {
                val data = newsBean.list
                // itemViews holds the views getViewList returns for the layout, and new rows are
                // appended to this list before binding.
                val itemViews = linearLayout.getViewList<View>()
                val shownViews = ArrayList<View>()
                // With an empty list nothing is bound and addItemView receives an empty
                // shownViews.
                if (data.isNotEmpty()) {
                    // Reuse the existing item views, creating missing ones and hiding surplus ones
                    val diff = data.size - itemViews.size
                    // Example: 5 items and 3 existing rows give diff 2, so two rows are created. 2
                    // items and 4 rows give diff -2, so rows at indices 3 and 2 are hidden.
                    if (diff > 0) {
                        for (i in 0 until diff) {
                            itemViews.add(NewView(this@NewsDelegate.context))
                        }
                    }
                    if (diff < 0) {
                        for (i in 0 until abs(diff)) {
                            val index = itemViews.size - 1 - i
                            if (index >= 0) {
                                itemViews[index].visibility = View.GONE
                            }
                        }
                    }
                    // After the resize step itemViews has at least data.size entries, so indexing
                    // by i stays in range.
                    for (i in 0 until data.size) {
                        val view = itemViews[i]
                        (view as NewView).bind(data[i])
                        view.visibility = View.VISIBLE
                        shownViews.add(view)
                    }
                }
                // Only the rows bound this time are passed, not the hidden surplus rows.
                linearLayout.addItemView(shownViews)
            } else {
                // Clears the layout without requesting a layout pass; the removeView that follows
                // is needed because a View with a parent cannot be added to another one.
                linearLayout.removeAllViewsInLayout()
                (ryNews.parent as? ViewGroup)?.removeView(ryNews)
                linearLayout.addView(
                    ryNews,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

                // The decoration count serves as a first-setup flag, so the pool, decorations,
                // layout manager and adapter are attached only once, even though many holders
                // rebind the same view.
                if (ryNews.itemDecorationCount <= 0) {
                    with(ryNews) {
                        setRecycledViewPool(pool)
                        addItemDecoration(SpaceItemDecoration3(top = 12))
                        addItemDecoration(DividerItemDecoration(top = 12))
                        layoutManager =
                            LinearLayoutManager(this@NewsDelegate.context, RecyclerView.HORIZONTAL, false)
                        adapter = newsAdapter
                    }
                }
                // Replaces the shared adapter's data with this entry's list on every home-style
                // bind.
                newsAdapter.refreshData(newsBean.list, false)
            }
        }
    }

    /**
     * Adapter for the horizontal cards used in the home style; it binds the same fields as
     * NewView.
     */
    private class NewsAdapter(context: Context) :
        SingleAdapterAbs<InformationBean>(context, R.layout.scaffold_adapter_home_news_hor_item) {
        override fun MyBaseViewHolder<InformationBean>.initHolder() {
            itemView.apply {
                setTriggerDelay(600L)
                setOnClickListener {
                    if (clickEnable(this)) {
                        // Clicks on a holder with no bound bean do nothing.
                        if (bean != null) {
                            RouterJump.launchInformationDetails(
                                this@NewsAdapter.context,
                                bean?.id.toString()
                            )
                        }
                    }
                }
            }
        }

        override fun MyBaseViewHolder<InformationBean>.bindHolder(
            t: InformationBean,
            pos: Int,
            payload: String?
        ) {
            // Each view is looked up once per holder and cached in viewCache for later binds.
            val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
            })!!
            val ivCover = ((viewCache[R.id.ivCover] as? ImageView) ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivCover)?.also { viewCache[R.id.ivCover] = it }
            })!!
            val tvScan = ((viewCache[R.id.tvScan] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvScan)?.also { viewCache[R.id.tvScan] = it }
            })!!
            tvName.text = t.name
            // As in NewView, a missing browse count is shown as 0.
            tvScan.text = getFormattedString(R.string.scaffold_scan, t.browse ?: 0)
            ivCover.load(t.cover) {
                placeholderRes(R.mipmap.banner_error)
                errorRes(R.mipmap.banner_error)
            }
        }
    }
}
