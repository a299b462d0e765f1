/*
 * Points mall screen: a top view with the lottery activities and the user's score, and a
 * two-column grid of goods. The activity list and the score come from two separate requests. Each
 * success stores its part in a field and rebinds the top view with both fields, so the result is
 * the same whichever answer arrives first. The goods grid is filled once from the first page.
 */
package com.zendenor.integral.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.integral.R
import com.zendenor.integral.adapter.IntegralShopAdapter
import com.zendenor.integral.bean.IntegralActivityBean
import com.zendenor.integral.vm.IntegralVm
import com.zendenor.integral.widget.MallTopView
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 积分商城: 我的积分、抽奖活动、商品列表
 */
@Route(path = "/integral/IntegralMallAty")
class IntegralMallAty : BaseActivity() {

    private val integralVm by viewModels<IntegralVm>()
    private val commonVm by viewModels<CommonViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val mallTopView by lazy(LazyThreadSafetyMode.NONE) { findViewById<MallTopView>(R.id.mallTopView) }
    private val rvShop by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvShop) }

    private val shopAdapter by lazy(LazyThreadSafetyMode.NONE) { IntegralShopAdapter(this) }

    /**
     * Held between callbacks so each rebind of mallTopView passes the latest value from both
     * requests; either may still be null when the other arrives.
     */
    private var lotteryList: List<IntegralActivityBean>? = null
    private var scoreBean: MyScoreBean? = null

    override fun bindLayout(): Int = R.layout.integral_activity_mall

    override fun setup() {
        initTitleBar(titleBar) { title("积分商城") }
        rvShop.layoutManager = GridLayoutManager(this, 2)
        rvShop.adapter = shopAdapter
        integralVm.getActivityListAndIntegralMerge().observe(this, Lifecycle.State.STARTED) {
            if (it.success) {
                lotteryList = it.data
                // If the score has not arrived yet, scoreBean is still null here, and the later
                // score callback binds again with both values.
                mallTopView.bind(lotteryList, scoreBean)
            }
        }
        commonVm.getMyScore().observe(this, Lifecycle.State.STARTED) {
            if (it.success) {
                scoreBean = it.data
                mallTopView.bind(lotteryList, scoreBean)
            }
        }
        lifecycleScope.launch {
            // Only the first page of 20 goods is loaded; nothing here requests further pages, and
            // a failure leaves the grid empty.
            val resource = integralVm.loadIntegralShopList(1, 20)
            if (resource.success) shopAdapter.refreshData(resource.data?.list.orEmpty())
        }
    }
}
