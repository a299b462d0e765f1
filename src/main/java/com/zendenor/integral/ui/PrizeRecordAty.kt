/*
 * Lists the user's lottery records for one lottery activity. A CommonEmptyListView serves as the
 * whole layout, and the page number and size it supplies are passed to loadMyLotteryRecord.
 */
package com.zendenor.integral.ui

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.integral.adapter.PrizeRecordAdapter
import com.zendenor.integral.vm.IntegralVm

/**
 * 中奖记录
 */
@Route(path = "/integral/PrizeRecordAty")
class PrizeRecordAty : BaseActivity() {

    private val integralVm by viewModels<IntegralVm>()

    /** 抽奖活动 */
    private val lotteryId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_order_id").orEmpty() }

    private val listView by lazy(LazyThreadSafetyMode.NONE) {
        CommonEmptyListView(this, PrizeRecordAdapter(this), { pageNum, pageSize ->
            integralVm.loadMyLotteryRecord(lotteryId, pageNum, pageSize)
        }, titleBuilder = { title("中奖记录") })
    }

    /**
     * Returns the view itself instead of a layout id, so listView is created here before setup
     * uses it.
     */
    override fun bindLayout(): Any = listView

    override fun setup() {
        listView.loadData()
    }
}
