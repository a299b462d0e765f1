/*
 * Builds the paged home menu area: a ViewPager2 backed by MenuPagerAdapter, plus an
 * IndicatorContainerView kept in step with the selected page. init sets up the rounded background,
 * the padding and the page callback. bind splits the items into pages, passes them to the adapter,
 * and adjusts the indicator and bottom padding for the page count.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.MenuPagerAdapter
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.app.colorRes
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxFloat

/**
 * 首頁菜單區域view
 */

class MenuPagerView constructor(
    context: Context, attrs: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attrs) {

    private val menuSize = 8

    private val mAdapter: MenuPagerAdapter by lazy {
        MenuPagerAdapter(context)
    }

    private val padding = dpToPx(20)

    init {
        ViewGroup.inflate(context, R.layout.scaffold_menu_pager_view, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        // The corner radius is 8dp; the background is transparent in dark style and uses color c11
        // otherwise.
        setClaBackground {
            setRadius(dpToPxFloat(8))
            if (ScaffoldHelper.isDarkStyle()) {
                setBgColor(colorRes(R.color.transparent))
            } else {
                setBgColor(colorRes(R.color.c11))
            }
        }
        setPadding(0, padding, 0, padding)
        with(findViewById<ViewPager2>(R.id.viewPager)) {
            adapter = mAdapter
            // Each page change is forwarded to the indicator so its highlighted position follows
            // swipes.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@MenuPagerView.findViewById<IndicatorContainerView>(R.id.indicatorContainerView)
                        .onPageSelected(position)
                }
            })
        }
    }

    fun bind(items: List<HomeMenuAuthBean>, scroll2Top: () -> Boolean) {
        // Tablets get 4 items per page and other devices get menuSize (8), so 10 items on a phone
        // give pages of 8 and 2.
        val pageItems = if (ScaffoldHelper.isTablet()) items.chunked(4) else items.chunked(menuSize)
        // scroll2Top is invoked on every bind, and only its result reaches the adapter.
        mAdapter.refreshData(pageItems, scroll2Top())
        with(findViewById<IndicatorContainerView>(R.id.indicatorContainerView)) {
            // With a single page, such as 5 items on a phone, the indicator is hidden and the
            // bottom padding stays 20dp; with more pages the bottom padding shrinks to 10dp.
            visibility = if (pageItems.size == 1 || ScaffoldHelper.isTablet()) GONE else VISIBLE
            val viewPagerPadding = if (pageItems.size == 1) padding else dpToPx(10)
            this@MenuPagerView.setPadding(
                0, padding, 0, viewPagerPadding
            )
            bind(
                this@MenuPagerView.findViewById<ViewPager2>(R.id.viewPager).currentItem,
                pageItems.size
            )
        }
    }
}
