/*
 * Shows one activity's details, using the id from the intent. setup subscribes once to
 * ActivityVm's activityDetails LiveData. Both loadData and the footer's refresh call
 * getActivityDetail, and each result reaches that same observer. The observer either fills the
 * text views and binds the footer, or puts the status layout into its error state.
 */
package com.zendenor.activity.ui

import android.content.Context
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.activity.widget.ActivityDetailsFooterView
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showResourceError
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 活动详情：名称、时间、地点、介绍，底部报名
 */
@Route(path = "/activity/activityDetails")
class ActivityDetailsAty : MultipleStatusBaseAty() {

    companion object {
        /**
         * Navigation goes through RouterJump instead of an explicit Intent built here.
         */
        fun start(context: Context, id: String) {
            RouterJump.instance.launchActivityDetails(context, id)
        }
    }

    private val activityVm by viewModels<ActivityVm>({ DefaultFactoryProvider(this).invoke() })

    /**
     * A missing extra becomes an empty string, which is still passed to the request.
     */
    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_string_id").orEmpty() }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val tvTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvActivityTime) }
    private val tvAddress by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvAddress) }
    private val tvDescription by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDescription) }
    private val footerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ActivityDetailsFooterView>(R.id.footerView) }

    override fun getLayoutRes(): Int = R.layout.activity_activity_details

    override fun currentTitle(): String = getString(R.string.activity_details)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        // The refresh only re-requests; the new result comes back through the observer registered
        // in setup, so no observer is added.
        footerView.refreshListener = { activityVm.getActivityDetail(id) }
    }

    // 创建时订阅：initView 要等内容第一次显示时才调用，而内容正是这个结果带来的
    override fun setup() {
        // Registered once for the activity's lifetime; every later getActivityDetail call pushes
        // into this same LiveData.
        activityVm.activityDetails.observe(this) { res ->
            if (res.loading) return@observe
            val item = res.data
            if (res.success && item != null) {
                rootView.showContent()
                tvTitle.text = item.activityName
                // A null start or end time falls back to 0 before it is formatted.
                tvTime.text = DateUtils.formatRange(item.startTime ?: 0L, item.endTime ?: 0L)
                tvAddress.text = item.address
                tvDescription.text = item.description
                // The footer gets the whole item, which includes the registration status and
                // countdown it needs.
                footerView.bind(this, item)
            } else {
                // Also taken when success is true but data is null.
                rootView.showResourceError(res)
            }
        }
    }

    override suspend fun loadData() {
        activityVm.getActivityDetail(id)
    }
}
