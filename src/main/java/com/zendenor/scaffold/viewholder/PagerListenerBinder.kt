/*
 * Works as a function that takes a PageChangeListener and sets its page-scrolled callback to a new
 * HomeTopDelegatePageListener, built from the holder, delegate, banner view and root view captured
 * when this binder was constructed.
 */
package com.zendenor.scaffold.viewholder

import android.view.View
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.widget.HomeNewBannerContentView
import com.zendenor.scaffold.widget.PageChangeListener
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * Configures a [PageChangeListener] for the home banner by registering the page callback.
 */
internal class PagerListenerBinder(
    private val holder: MyBaseViewHolder<HomeAdapterBean>,
    private val delegate: HomeTopDelegate,
    private val bannerView: HomeNewBannerContentView,
    private val rootView: View
) : (PageChangeListener) -> Unit {

    /**
     * Each invocation creates a fresh HomeTopDelegatePageListener, passing the four stored
     * constructor values through unchanged.
     */
    override fun invoke(pageChangeListener: PageChangeListener) {
        pageChangeListener.setOnPageScrolled(
            HomeTopDelegatePageListener(holder, delegate, bannerView, rootView)
        )
    }
}
