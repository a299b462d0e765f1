/*
 * Shows the article rental screen: a title bar whose right-hand text opens the rental records,
 * above a ViewPager2 tied to a TabLayout with two fragment tabs. setup first configures the title
 * bar, which pulls in the lazily built right text view, then binds the pager, tabs and tab data
 * through TabPagerBinder. The companion opens or returns to this screen through ARouter by its
 * route path.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.base.utils.defaultPadding
import com.zendenor.base.utils.mainTextColor
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import androidx.viewpager2.widget.ViewPager2
import com.zendenor.rental.R
import com.zendenor.rental.ui.freagment.ArticleListFragment
import com.zendenor.rental.ui.freagment.MyRentalFragment

/**
 *  物品租借
 *
 */

@Route(path = "/rental/ArticleRentalAty")
class ArticleRentalAty : BaseActivity() {
    /**
     * Built on first access, which happens when the title bar's right-view factory in setup asks
     * for it; a tap opens RentalRecordAty only when clickEnable() returns true.
     */
    private val rightText: AlphaTextView by lazyNone {
        AlphaTextView(this).apply {
            setTextSizeSp(14f)
            setTextColor(mainTextColor())
            setPadding(defaultPadding(), defaultPadding(), defaultPadding(), defaultPadding())
            setText(R.string.rental_recorde)
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    RentalRecordAty.launch(this@ArticleRentalAty)
                }
            }
        }
    }
    /**
     * Each fragment sits behind lazyNone, so building this list constructs neither fragment; one
     * is created only when its lazy value is first read.
     */
    private val tabData = listOf(
            BaseTabData("我的租借", lazyNone { MyRentalFragment.newInstance() }),
            BaseTabData("物品列表", lazyNone { ArticleListFragment.newInstance() }),
    )
    /**
     * Looks the ViewPager2 up again on every access rather than caching it.
     */
    val tab get() = findViewById<ViewPager2>(R.id.viewPager)

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitleText("物品租借")
            setRightView { _, _ ->
                rightText
            }
        }
        TabPagerBinder.bind(
                findViewById<ViewPager2>(R.id.viewPager),
                this,
                findViewById<TabLayout>(R.id.tabLayout),
                tabData,
                true
        )
    }

    override fun bindLayout(): Int = R.layout.rental_aty_article_rental

    companion object {
        /**
         * Returns whatever navigation returns, or null when getRouter() or build() yields null;
         * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance in the task, and
         * both login extras are set to false.
         */
        fun launch(context: Context): Any? = ARouterUtil.getCallback().let { callback ->
            ARouterUtil.getRouter()?.build("/rental/ArticleRentalAty")?.run {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                navigation(context, callback)
            }
        }

        /**
         * Goes back through ARouterUtil to this same route path.
         */
        fun back() = ARouterUtil.backTo("/rental/ArticleRentalAty")
    }
}
