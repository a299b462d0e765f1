/*
 * Hosts the order list as tabbed pages. Tab definitions come from an optional serializable extra,
 * which IOrderModuleProviderHelper turns into tab data. TabPagerBinder then wires that data to the
 * view pager and tab layout, and the page whose name matches the string extra is preselected.
 */
package com.zendenor.order.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.order.R
import com.zendenor.order.config.IOrderModuleProviderHelper
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.order_activity_order_list.*

/**
 * 我的订单：按订单状态分页签的列表
 */
@Route(path = "/order/OrderListAty")
class OrderListAty : BaseActivity() {

    /**
     * 各页签的名称与状态，未传时只有“全部”以外的默认页签
     */
    @Suppress("UNCHECKED_CAST")
    private val itemTabs by lazy {
        // as? only checks that the extra is an ArrayList, so the Pair element types are not
        // verified; a missing extra gives null.
        intent?.getSerializableExtra("key_order_list_aty_tabs") as? ArrayList<Pair<String, Int>>
    }

    /** 进入时选中的页签名称 */
    private val curTabName by lazy { intent?.getStringExtra("key_string_extra") }

    override fun bindLayout(): Int = R.layout.order_activity_order_list

    override fun setup() {
        initTitleBar(titleBar) {
            title(IOrderModuleProviderHelper.getOrderListTitle())
            onLeftClick { _, _ -> onBackPressed() }
        }
        val tabData = IOrderModuleProviderHelper.getOrderTabData(itemTabs)
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
        // 选中传入名称的页签；没有该名称时停在第一个
        val index = tabData.indexOfFirst { it.name == curTabName }
        if (index > 0) {
            viewPager.setCurrentItem(index, false)
        }
    }
}
