/*
 * Runs an account-logoff screen with a two-part agreement line and an apply button that shows a
 * submission dialog. setup sets the title, builds the agreement spans and wires the apply click.
 * Each accepted click launches a coroutine through LifecycleLauncher. The coroutine removes any
 * ProcessDialog left under the same tag, shows a new one, waits one second and switches it to a
 * success result. processDialog keeps the dialog shown by the latest click, so the delayed result
 * goes to that dialog, and dismissing it closes the screen only once it reports completion.
 */
package com.zendenor.user.ui

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.config.INetHelper
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.delay

@Route(path = "/user/LogoffCqcyAty")
class LogoffCqcyAty : BaseActivity() {

    /**
     * findViewById finds the view only after the layout from bindLayout is in place, so nothing
     * may read this property earlier.
     */
    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.titleBar) }
    private var processDialog: ProcessDialog? = null

    private val tvApply: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvApply) }
    private val tvPrivacy: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvPrivacy) }
    private val mineVm: MineVm by lazy { ViewModelProvider(this)[MineVm::class.java] }
    private val agree = getStringRes(R.string.base_agree)
    private val privacyPolicy = "《账号注销协议》"

    override fun bindLayout(): Int {
        return R.layout.user_activity_logoff
    }

    override fun setup() {
        initTitleBar(this, titleBar) {
            setTitle(R.string.user_user_logged_off)
        }
        // The first span flips tvPrivacy's selected state on each tap. The second span opens the
        // protocol page of type cancel under the active base URL.
        tvPrivacy.setSpannable(
            agree.toColor(Color.parseColor("#666666"), 14, clickSpan = {
                tvPrivacy.isSelected = !tvPrivacy.isSelected
            }), privacyPolicy.toColor(Color.parseColor("#666666"), 14, clickSpan = {
                RouterJump.jumpWeb(aty, "${INetHelper.getActiveUrl()}h5/protocol/?type=cancel")
            })
        )
        tvApply.setTriggerDelay(600L)
        tvApply.setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            // Show the submission dialog, then report success after a short delay
            LifecycleLauncher.launch(this@LogoffCqcyAty) {
                val simpleName = ProcessDialog::class.java.simpleName
                // The tag is the class's simple name, the same tag passed to show below, so a
                // dialog from an earlier tap is found here and removed.
                val existing = supportFragmentManager.findFragmentByTag(simpleName) as? ProcessDialog
                existing?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
                var shownDialog: ProcessDialog? = null
                // Nothing is shown while the activity is finishing, and shownDialog then stays
                // null.
                if (!isFinishing && existing?.isAdded != true) {
                    hideSoftKeyboard(this@LogoffCqcyAty)
                    val dialog = ProcessDialog(false, getStringRes(R.string.data_submission))
                    dialog.setOnDismissCallback { if (dialog.isCompleted) finish() }
                    dialog.show(supportFragmentManager, simpleName)
                    shownDialog = dialog
                }
                // The field is set even when shownDialog is null, which drops the earlier
                // reference and turns the showResult call below into a no-op.
                processDialog = shownDialog
                delay(1000)
                processDialog?.showResult(
                    getStringRes(R.string.base_application_submitted),
                    R.drawable.svg_base_operation_success,
                    500
                )
            }

        }
    }

    private fun changeCompany() {
        mineVm.getUserCompanyList().observe {
            if (!it.success) return@observe
            it.data?.let { data ->
                if (data.isNotEmpty()) {
                    ARouterUtil.navigate("/user/LogoffFailAty")
                } else {
                    ARouterUtil.navigate("/user/LogOffPhoneStdAty")
                }

            }
        }
    }

}
