/*
 * Login screen with phone and password fields, where consent comes from the saved flag
 * user_agree_all_protocol. setup opens CySbpAgreeDialog whenever the flag is unset, and startLogin
 * opens it again instead of logging in. That dialog's cancel listener is given this activity, and
 * showNotAgreeDialog chains the second confirmation. Login and register taps go to
 * ButtonClickListener and RegisterNavigationListener.
 */
package com.zendenor.user.ui

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.dialog.CySbpAgreeDialog
import com.zendenor.user.dialog.CySecondQuestDialog
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.data.loadBool
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 单点登录（CY）：未同意协议时先弹出协议弹窗，不同意再次确认后可退出应用
 */
@Route(path = "/user/CySbpLoginAty")
class CySbpLogin : BaseUserActivity() {

    private val etPhone by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etPhone) }
    private val etPassword by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etPassword) }

    /**
     * Read afresh on every access rather than cached, so a change to the saved flag takes effect
     * at the next check.
     */
    private val agreed: Boolean
        get() = loadBool("user_agree_all_protocol")

    override fun bindLayout(): Int = R.layout.user_activity_cy_sbp_login

    override fun keyBoardDismiss2clearFocus() = true

    override fun touchOutsideDismissKeyBoard() = true

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            showBackIcon(IBaseHelper.canSkipLogin())
            backgroundColor(R.color.transparent)
        }
        // Prompts for consent as soon as the screen is set up, before any input.
        if (!agreed) {
            openAgreementPage()
        }
    }

    override fun initClickListener() {
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        btnLogin.setTriggerDelay(600L)
        btnLogin.setOnClickListener(ButtonClickListener(btnLogin, this))
        val tvRegister = findViewById<TextView>(R.id.tvRegister)
        tvRegister.setTriggerDelay(600L)
        tvRegister.setOnClickListener(RegisterNavigationListener(tvRegister, this))
        val tvForgetPwd = findViewById<TextView>(R.id.tvForgetPwd)
        tvForgetPwd.setTriggerDelay(600L)
        tvForgetPwd.setOnClickListener {
            // Passes the current phone text to ForgetPwdActivity, untrimmed.
            if (tvForgetPwd.clickEnable()) {
                ForgetPwdActivity.launch(this, etPhone.text.toString())
            }
        }
        Utils.toDebugAty(findViewById(R.id.ivLogo))
        setLoginHistory(btnLogin)
    }

    /**
     * 依次检查账号、密码非空，是否已同意协议
     */
    fun startLogin() {
        // trim with it <= ' ' drops leading and trailing spaces and control characters, so "
        // 138\t" becomes "138". A field of only blanks counts as empty.
        val phone = etPhone.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_phone_register))
            return
        }
        val password = etPassword.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.hint_pleast_input_password)
            return
        }
        // Consent is checked last, so the empty-field toasts take priority over the agreement
        // dialog. Only after all three checks pass does login2Home get the trimmed values.
        if (!agreed) {
            openAgreementPage()
            return
        }
        login2Home(phone, password)
    }

    /**
     * 协议弹窗
     */
    fun openAgreementPage() {
        val dialog = CySbpAgreeDialog()
        dialog.setOnConfirmClickListener(AgreeAllListener())
        dialog.setOnCancleClickListener(CancelAgreementListener(dialog, this))
        // Back press and outside touch cannot dismiss it, so the user must answer with one of its
        // buttons.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, CySbpAgreeDialog.TAG)
    }

    /**
     * 不同意协议时的再次确认：退出应用或查看协议
     */
    fun showNotAgreeDialog() {
        // Exit goes to NotAgreeExitListener and view-agreement goes to ViewAgreementListener. Like
        // the agreement dialog, it cannot be dismissed by back press or outside touch.
        val dialog = CySecondQuestDialog()
        dialog.setOnExitClickListener(NotAgreeExitListener(dialog))
        dialog.setOnViewAgreementClickListener(ViewAgreementListener(dialog, this))
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, CySecondQuestDialog::class.java.simpleName)
    }
}
