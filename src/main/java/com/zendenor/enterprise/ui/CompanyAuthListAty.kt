/*
 * Shows a titled screen with three tabs listing company certification requests by status code 1, 2
 * or 3, each tab backed by its own CompanyAuthFragment. setup sets the title, then hands the
 * pager, tab layout and tab list to TabPagerBinder. setCurrentItem switches tabs once the layout
 * exists.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.CompanyAuthFragment
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/enterprise/CompanyAuthListAty", extras = 1000)
class CompanyAuthListAty : BaseActivity() {

    companion object {
        /**待审核*/
        private const val WAIT_AUDIT = 1

        /**已通过*/
        private const val ALREADY_AUTH = 2

        /**已拒绝*/
        private const val REFUSE_AUTH = 3
    }

    /**
     * Each fragment is created on first access of its lazy value; NONE skips locking, so access
     * should stay on the main thread.
     */
    private val tabData = listOf(
        BaseTabData(
            name = "待审核",
            lazyFragment = lazy(LazyThreadSafetyMode.NONE) {
                CompanyAuthFragment(WAIT_AUDIT)
            }),
        BaseTabData(
            name = "已通过",
            lazyFragment = lazy(LazyThreadSafetyMode.NONE) {
                CompanyAuthFragment(ALREADY_AUTH)
            }),
        BaseTabData(
            name = "已拒绝",
            lazyFragment = lazy(LazyThreadSafetyMode.NONE) {
                CompanyAuthFragment(REFUSE_AUTH)
            }))

    override fun bindLayout(): Int = R.layout.activity_company_auth_list

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            title("审核认证")
        }

        val viewPager2 = findViewById<ViewPager2>(R.id.viewPager)
        // A limit equal to the tab count (3) keeps every created page alive across tab switches.
        viewPager2.offscreenPageLimit = tabData.size
        TabPagerBinder.bind(
            findViewById(R.id.viewPager), this, findViewById(R.id.tabLayout),
            tabData, false
        )
    }

    /**
     * The index is zero-based, not the status code: 0 is pending, 1 approved, 2 rejected.
     */
    fun setCurrentItem(item: Int) {
        findViewById<ViewPager2>(R.id.viewPager).currentItem = item
    }
}
