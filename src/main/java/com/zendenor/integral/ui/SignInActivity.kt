/*
 * Daily sign-in and task centre. load observes the task data, and show fills the top view, the
 * sign button and the daily and growth task lists. Signing in or claiming a task's points runs a
 * request; when the returned flag is confirmed, it shows a points dialog and calls load again to
 * refresh. doTask is the entry point for the task buttons. The key_is_sign extra makes show sign
 * in once by itself when today is not yet checked in.
 */
package com.zendenor.integral.ui

import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.RouterJump
import com.zendenor.integral.R
import com.zendenor.integral.adapter.IntegralTaskAdapter
import com.zendenor.integral.bean.IntegralTask
import com.zendenor.integral.bean.IntegralTaskBean
import com.zendenor.integral.dialog.GetIntegralDialog
import com.zendenor.integral.vm.IntegralVm
import com.zendenor.integral.widget.SignTopView
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 每日签到与任务中心
 */
@Route(path = "/integral/SignInAty")
class SignInActivity : BaseActivity() {

    private val integralVm by viewModels<IntegralVm>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val signTopView by lazy(LazyThreadSafetyMode.NONE) { findViewById<SignTopView>(R.id.signTopView) }
    private val tvSign by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSign) }
    private val rvTask by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvTask) }
    private val rvGrowTask by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvGrowTask) }

    private val taskAdapter by lazy(LazyThreadSafetyMode.NONE) { IntegralTaskAdapter(this, false) }
    private val growTaskAdapter by lazy(LazyThreadSafetyMode.NONE) { IntegralTaskAdapter(this, true) }

    /**
     * Latest task data, used by signIn to find today's check-in points.
     */
    private var taskBean: IntegralTaskBean? = null

    /** 打开时直接签到(key_is_sign) */
    private var autoSign = false

    override fun bindLayout(): Int = R.layout.integral_activity_sign_in

    override fun setup() {
        initTitleBar(titleBar) { title("每日签到") }
        rvTask.layoutManager = LinearLayoutManager(this)
        rvTask.adapter = taskAdapter
        rvGrowTask.layoutManager = LinearLayoutManager(this)
        rvGrowTask.adapter = growTaskAdapter
        tvSign.setTriggerDelay(600)
        tvSign.setOnClickListener {
            // Signs in only when clickEnable() returns true; the button is also disabled once
            // today is checked in.
            if (tvSign.clickEnable()) signIn()
        }
        // Read before load, so the first show call can see it.
        autoSign = intent.getBooleanExtra("key_is_sign", false)
        load()
    }

    private fun load() {
        integralVm.getIntegralTask().observe(this, Lifecycle.State.STARTED) { resource ->
            if (resource.success) resource.data?.let { show(it) }
        }
    }

    private fun show(bean: IntegralTaskBean) {
        taskBean = bean
        signTopView.bind(bean)
        // Disabled once checked in, with the label switched to match.
        tvSign.isEnabled = !bean.isCheckIn
        tvSign.text = if (bean.isCheckIn) "今日已签到" else "立即签到"
        taskAdapter.refreshData(bean.dailyTaskList.orEmpty())
        growTaskAdapter.refreshData(bean.growTaskList.orEmpty())
        // autoSign is cleared before signing in, so the reload after a successful sign-in does not
        // sign in again.
        if (autoSign && !bean.isCheckIn) {
            autoSign = false
            signIn()
        }
    }

    private fun signIn() {
        lifecycleScope.launch {
            val resource = integralVm.dailySignInAwait()
            // Success alone is not enough; the returned flag must also be true. For example, a
            // success with flag false shows the server message, or "签到失败", as a toast.
            if (resource.success && resource.data?.flag == true) {
                // The points come from the calendar entry whose date is today; with no such entry
                // or no task data, the dialog shows 0.
                val today = taskBean?.pointsDailyCheckInList?.firstOrNull { TimeUtils.isToday(it.date) }
                GetIntegralDialog.show(this@SignInActivity, "签到成功", today?.checkInPoint ?: 0)
                load()
            } else if (resource.success || resource.failure) {
                ToastUtils2.showToast(resource.message ?: "签到失败")
            }
        }
    }

    /**
     * 任务按钮: 领取积分或去完成
     */
    fun doTask(task: IntegralTask) {
        // Status 1 claims the points. Any other status only opens redirectUrl when it is not
        // blank, so a task with no URL does nothing.
        if (task.status == 1) {
            lifecycleScope.launch {
                // A null id or points type is sent as an empty string.
                val resource = integralVm.getIntegralAwait(task.id.orEmpty(), task.pointsType.orEmpty(), task.businessType)
                if (resource.success && resource.data?.flag == true) {
                    // The dialog shows the task's own taskPoint, not a value from the response.
                    GetIntegralDialog.show(this@SignInActivity, "领取成功", task.taskPoint)
                    load()
                } else if (resource.success || resource.failure) {
                    ToastUtils2.showToast(resource.message ?: "领取失败")
                }
            }
        } else if (!task.redirectUrl.isNullOrBlank()) {
            RouterJump.jumpWeb(this, task.redirectUrl, true)
        }
    }
}
