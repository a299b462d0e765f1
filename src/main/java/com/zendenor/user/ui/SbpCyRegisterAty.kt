/*
 * Runs the registration screen. It reads a phone number from etOldPwd1 and a password and its
 * confirmation from etOldPwd and etNewPwd. The tvPrivacy text acts as the agreement checkbox
 * through its selected state. A confirm click checks each field in turn and stops at the first
 * failure, which gets a toast, or opens CyLoginYesDialog if the agreement is not selected. When
 * every check passes, it calls registerCy inside a coroutine and shows a ProcessDialog. After one
 * second that dialog shows the result, and finish() runs on dismiss when dismissToActivity()
 * returns true.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.user.R
import com.zendenor.user.dialog.CyLoginYesDialog
import com.zendenor.user.widget.PasswordEditText
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.app.isValidPassword
import com.zendenor.utils.app.isValidPhone
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.delay

@Route(path = "/user/Cy_sbpRegisterAty")
class SbpCyRegisterAty : BaseActivity() {

    /**
     * These four texts are looked up once, when the activity instance is constructed, and then
     * used as the span segments of tvPrivacy.
     */
    private val agree = R.string.base_agree.getResString()
    private val and = R.string.base_and.getResString()
    private val userAgreement = R.string.base_user_agreement.getResString()//用户协议
    private val privacyPolicy = R.string.base_privacy_policy.getResString()//隐私政策

    private val mViewModel by viewModels<CommonViewModel>()

    /**
     * Holds the dialog from the latest successful registration, and stays null if that run did not
     * show one.
     */
    private var processDialog: ProcessDialog? = null

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(this, titleBar) {
            setTitleRes(R.string.activity_register)
        }
        val tvPrivacy = findViewById<TextView>(R.id.tvPrivacy)
        // The four segments are joined in order. Tapping the agree or and segment flips
        // tvPrivacy.isSelected, which is the agreement state checked on confirm. The two agreement
        // segments open their web pages instead.
        tvPrivacy.setSpannableBuilders(
            agree.toColor(color = R.color.c5, textSize = 14, isUnderline = false) {
                findViewById<TextView>(R.id.tvPrivacy).let {
                    it.isSelected = !it.isSelected
                }
            },
            userAgreement.toColor(color = R.color.c1, textSize = 14, isUnderline = false) {
                RouterJump.jumpWeb(aty, BaseConfig.getUserAgreementUrl2())
            },
            and.toColor(color = R.color.c5, textSize = 14, isUnderline = false) {
                findViewById<TextView>(R.id.tvPrivacy).let {
                    it.isSelected = !it.isSelected
                }
            },
            privacyPolicy.toColor(color = R.color.c1, textSize = 14, isUnderline = false) {
                RouterJump.jumpWeb(aty, BaseConfig.getPrivacyPolicyUrl2())
            }
        )
        val tvConfirm = findViewById<ClaRoundTextView>(R.id.tvConfirm)
        // Click handling runs only when clickEnable() returns true, and the 600 ms trigger delay
        // is set on the same button.
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            if (tvConfirm.clickEnable()) {
                // The checks go in a fixed order: empty phone, phone format, empty password,
                // password format, matching confirmation, and then agreement. Only the first
                // failure is reported.
                if (findViewById<EditText>(R.id.etOldPwd1).text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入手机号")
                    return@setOnClickListener
                }
                if (!findViewById<EditText>(R.id.etOldPwd1).text.toString()
                        .isValidPhone()
                ) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
                if (findViewById<PasswordEditText>(R.id.etOldPwd).text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入密码")
                    return@setOnClickListener
                }
                if (!findViewById<PasswordEditText>(R.id.etOldPwd).text.toString().isValidPassword()) {
                    ToastUtils.showShort("密码格式有误")
                    return@setOnClickListener
                }
                if (findViewById<PasswordEditText>(R.id.etOldPwd).text.toString() != findViewById<PasswordEditText>(
                        R.id.etNewPwd
                    ).text.toString()
                ) {
                    ToastUtils.showShort("两次密码不一致,请确认后输入")
                    return@setOnClickListener
                }
                // Without agreement, the keyboard is hidden and the dialog is shown. Its agreement
                // callback only selects tvPrivacy and closes the dialog, so the user must tap
                // confirm again to submit.
                if (!findViewById<TextView>(R.id.tvPrivacy).isSelected) {
                    hideSoftInput(this)
                    val customDialog = CyLoginYesDialog()
                    customDialog.setOnViewAgreementClickListener(object :
                        CyLoginYesDialog.OnViewAgreementClickListener {
                        override fun onViewAgreementClick() {
                            findViewById<TextView>(R.id.tvPrivacy).isSelected = true
                            customDialog.dismiss()
                        }
                    })
                    customDialog.show(aty.supportFragmentManager, "customDialog")
                    return@setOnClickListener
                }
                // All three field values are read again at launch time, so registerCy gets the
                // same text the checks just passed.
                LifecycleLauncher.launch(this) {
                    val register = mViewModel.registerCy(
                        findViewById<EditText>(R.id.etOldPwd1).text.toString(),
                        findViewById<PasswordEditText>(R.id.etOldPwd).text.toString(),
                        findViewById<PasswordEditText>(R.id.etNewPwd).text.toString()
                    )
                    // A failed or empty response returns quietly, with no dialog and no toast
                    // here.
                    if (!register.success) return@launch
                    register.data ?: return@launch
                    var dialog: ProcessDialog? = null
                    val tag = ProcessDialog::class.java.simpleName
                    //移除残留的进度弹窗
                    val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
                    if (oldDialog != null) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(oldDialog)
                        transaction.commitNowAllowingStateLoss()
                    }
                    // A new dialog is shown only if the activity is not finishing. Otherwise
                    // dialog stays null, and the later safe calls do nothing.
                    if (!isFinishing && !(oldDialog != null && oldDialog.isAdded)) {
                        hideSoftInput(this@SbpCyRegisterAty)
                        val newDialog = ProcessDialog(false, R.string.data_submission.getResString())
                        newDialog.setOnDismissListener {
                            // The activity closes only when dismissToActivity() returns true, so
                            // dismissing the dialog does not always end the screen.
                            if (newDialog.dismissToActivity()) {
                                finish()
                            }
                        }
                        newDialog.show(supportFragmentManager, tag)
                        dialog = newDialog
                    }
                    processDialog = dialog
                    // For example, the progress state stays up for 1000 ms before the result is
                    // shown, and 500L is passed along with the success icon.
                    delay(1000)
                    processDialog?.showResult(
                        "注册申请已提交审核", R.drawable.svg_base_operation_success, 500L
                    )
                }
            }
        }
    }

    /**
     * Provides the layout that holds every view id looked up in setup.
     */
    override fun bindLayout() = R.layout.user_register_cysbp
}
