/*
 * Builds the order page's top tabs and the activity order list delegate. The tabs are a fixed "全部"
 * tab followed by one tab per supplied pair. Each pair's text becomes the tab title and its
 * number, as a string, becomes the fragment's status filter; fragments are created lazily.
 */
package com.zendenor.order.config

import com.zendenor.base.utils.BaseTabData
import com.zendenor.order.adapter.ActivityOrderSTDDelegate
import com.zendenor.order.ui.fragment.OrderListFragment

class StdOrderModuleProvider : IOrderModuleProvider {


    /**
     * 获取订单页面顶部tab数据
     */
    override fun getOrderTabData(tabs: ArrayList<Pair<String, Int>>?): List<BaseTabData> {
        val mList = mutableListOf<BaseTabData>()
        // The first tab always passes a null filter. When tabs is null, the returned list holds
        // only this one tab.
        mList.add(BaseTabData("全部", lazy { OrderListFragment.newInstance(null) }))
        tabs?.let {
            mList.addAll(it.map { pair ->
                BaseTabData(
                    pair.first,
                    lazy { OrderListFragment.newInstance(pair.second.toString()) }
                )
            })
        }
        return mList
    }

    /**
     * The status lambda is handed to the delegate as is, so it can be read again each time the
     * delegate calls it.
     */
    override fun getActivityOrderListDelegate(queryOrderStatus: () -> String): ActivityOrderSTDDelegate = ActivityOrderSTDDelegate(queryOrderStatus)


}
