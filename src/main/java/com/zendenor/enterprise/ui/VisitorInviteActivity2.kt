/*
 * Extends the visitor invite screen with separate start and end time pickers, and sends both the
 * title bar back arrow and the system back key through one check that shows a confirm dialog once
 * a visitor name or mobile has been typed. setup lets the parent set up first, then reconfigures
 * the title bar and the end-time field. onClick builds a fresh time dialog per tap and hands it,
 * together with this activity, to a start or end callback object. The companion functions take the
 * activity as a parameter and write the chosen values into it.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.utils.showConfirmDialog
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * <des> 访客邀请（第二版）：开始、结束时间分别选择；填写了内容时返回前先确认 </des>
 */
@Route(path = "/enterprise/VisitorInviteActivity2")
class VisitorInviteActivity2 : VisitorInviteActivity() {

    /** 当前选中的地址（楼宇/楼层/门牌），未选时为 null */
    val selectedAddress: String?
        get() = findViewById<TextView>(R.id.tvFloorInput).text?.toString()?.takeIf { it.isNotBlank() }

    fun getViewModel(): EnterpriseViewModel = viewModel

    override fun setup() {
        // The parent's setup runs before the lines below, so the title bar settings and the click
        // listener set here are applied after anything it sets on the same views.
        super.setup()
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.enterprise_visitor_invite)
            rightView(TitleBarViewFactory(this@VisitorInviteActivity2))
            setBackClickListener { _, _ -> onBackPressed() }
        }
        findViewById<View>(R.id.tvTimeInput200).setOnClickListener(this)
    }

    fun applySelectedFloor(appoins: CompanyAppoins?) = floorSelector(appoins)

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each tap builds a new dialog preset with the field's current text. The end-time
            // branch below is identical apart from its field and callback, and both branches use
            // TIME_TAG.
            R.id.tvTimeInput -> ChooseTimeDialogEnterpriseCompat().let { compat ->
                compat.setConfirmCallback(ChooseTimeStartAction(compat, this))
                compat.showDialog(supportFragmentManager, TIME_TAG, findViewById<TextView>(R.id.tvTimeInput).text.toString())
            }
            R.id.tvTimeInput200 -> ChooseTimeDialogEnterpriseCompat().let { compat ->
                compat.setConfirmCallback(ChooseTimeEndAction(compat, this))
                compat.showDialog(supportFragmentManager, TIME_TAG, findViewById<TextView>(R.id.tvTimeInput200).text.toString())
            }
            else -> super.onClick(v)
        }
    }

    override fun onBackPressed() {
        // Only name and mobile count here. A form with just an address or times filled in, or a
        // name made only of spaces, exits without asking.
        if (viewModel.body.visitorName.isNotBlank() || viewModel.body.visitorMobile.isNotBlank()) {
            showBackConfirmDialog(this)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val TIME_TAG = "ChooseTimeDialogEnterpriseCompat"

        /** 已填写的内容未提交，确认后退出 */
        fun showBackConfirmDialog(activity: VisitorInviteActivity2) {
            val initializer = ConfirmDialogInitializer(
                activity.getString(R.string.enterprise_quit_invite_title),
                activity.getString(R.string.enterprise_quit_invite_content),
                activity
            )
            activity.showConfirmDialog { initializer(this) }
        }

        fun applyStartTime(activity: VisitorInviteActivity2, time: String) {
            activity.setCompanyTime(time)
        }

        fun applyEndTime(activity: VisitorInviteActivity2, time: String) {
            activity.findViewById<TextView>(R.id.tvTimeInput200).text = time
            // visitTime holds the end time; the start time goes through setCompanyTime above.
            activity.visitTime = time
        }

        /** 换了公司后按新公司刷新地址 */
        fun refreshAfterSelection(activity: VisitorInviteActivity2) {
            activity.refreshFloorInfo()
        }

        /** 没有选定地址时标题栏右侧显示“邀请记录” */
        fun buildAddressTitleView(activity: VisitorInviteActivity2): View = activity.createTitleView()
    }
}
