/*
 * Implements (PageChangeListener) -> Unit, so it can be passed wherever such a function is
 * expected; when called with a banner's page listener, it registers a scroll callback built from
 * the holder, delegate, banner and root view that this object was constructed with.
 */
package com.zendenor.scaffold.viewholder

import android.view.View
import com.zendenor.scaffold.widget.HomeNewBannerContentView
import com.zendenor.scaffold.widget.PageChangeListener
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** Installs a [PageScrollListener] bound to the given holder, delegate and views on a banner's page listener. */
internal class PagerListenerInitializer(
    private val holder: MyBaseViewHolder<com.zendenor.scaffold.bean.HomeAdapterBean>,
    private val delegate: HomeTopDelegateCy,
    private val bannerView: HomeNewBannerContentView,
    private val rootView: View,
) : (PageChangeListener) -> Unit {
    /**
     * Each call creates a new PageScrollListener, so separate listeners get separate instances
     * that share the same four references.
     */
    override fun invoke(pageListener: PageChangeListener) {
        pageListener.setOnPageScrolled(
            PageScrollListener(
                holder = holder,
                delegate = delegate,
                bannerView = bannerView,
                rootView = rootView
            )
        )
    }
}
