/*
 * Shows the detail of one approval flow, identified by the flow serial number passed in the launch
 * intent. loadData asks ApprovalVm for the detail and observes each emitted state with this
 * activity and the STARTED state, switching the status page between loading, error, empty,
 * no-network and content. A successful result stores the task id, fills the list adapter and sets
 * the handle bar's visibility. The handle button then opens ApprovalHandleAty with the same flow
 * serial number and the stored task id.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.approval.R
import com.zendenor.approval.adapter.DetailAdapter
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNoNetwork
import com.zendenor.base.utils.themeColor
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * <des> 审批详情 </des>
 */
@Route(path = "/approval/ApprovalDetailAty")
class ApprovalDetailAty : MultipleStatusBaseAty() {
    private val approvalVm: ApprovalVm by viewModels()

    /**
     * Lazy, so the adapter is first built when initView attaches it to the list; the lambda gives
     * it the resolved theme color.
     */
    private val adapter by lazyNone { DetailAdapter(this) { resolveColor(themeColor()) } }

    /**
     * Falls back to an empty string when the extra is missing, and that empty value is still
     * passed to loadDetail and to the handle screen.
     */
    private val flowSn by lazyNone {
        intent?.getStringExtra(FLOW_SN_KEY) ?: ""
    }

    /**
     * Stays empty until a successful load with data arrives, so a tap on the handle button before
     * then passes an empty task id.
     */
    private var myTaskId = ""

    override fun getLayoutRes() = R.layout.approval_activity_approval_detaill

    override fun otherViewBgColor() = R.color.c11

    override suspend fun loadData() {
        approvalVm.loadDetail(flowSn).observe(this, Lifecycle.State.STARTED) {
            //状态页显示
            if (it.loading) {
                this@ApprovalDetailAty.rootView.showLoading()
            }
            // Network failures are left out here so they get the no-network page below instead of
            // the generic error page.
            if (it.failure && !it.netError) {
                this@ApprovalDetailAty.rootView.showError(it)
            }
            // Success with null data shows the empty page, and the content branch below then does
            // nothing.
            if (it.success && it.data == null) {
                this@ApprovalDetailAty.rootView.showEmpty(it)
            }
            if (it.netError) {
                this@ApprovalDetailAty.rootView.showNoNetwork(it)
            }
            //返回数据处理
            if (it.success) {
                it.data?.let {
                    this@ApprovalDetailAty.rootView.showContent()
                    myTaskId = it.taskId
                    adapter.refreshData(it.list)
                    findViewById<RelativeLayout>(R.id.rlHandle).visibility =
                        if (!it.showBtn) View.GONE else View.VISIBLE
                }
            }
            // When a reload starts while content is already visible, the handle bar is hidden; the
            // next successful result decides its visibility again.
            if (it.loading && rootView.contentViewShowed) {
                findViewById<RelativeLayout>(R.id.rlHandle).visibility = View.GONE
            }
        }
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(currentTitle())
        }
        findViewById<ClaRoundTextView>(R.id.tvHandle).let { view ->
            setTriggerDelay(view, 600L)
            view.setOnClickListener {
                // Together with the 600 ms trigger delay set above, clickEnable decides whether
                // this tap may proceed; otherwise it is ignored.
                if (!clickEnable(view)) return@setOnClickListener
                ApprovalHandleAty.launch(this, flowSn, myTaskId)
            }
        }
        findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override fun currentTitle(): String =
        getString(R.string.approval_examination_and_approval_for_details)

    companion object {
        private const val FLOW_SN_KEY = "flow_sn_key"
        // Every call in the chain is null-safe, so if router() returns null nothing is navigated
        // and no error is raised.
        fun launch(context: Context, flowSn: String) {
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()?.build("/approval/ApprovalDetailAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString(FLOW_SN_KEY, flowSn)
                ?.navigation(context, callback)
        }
    }
}
