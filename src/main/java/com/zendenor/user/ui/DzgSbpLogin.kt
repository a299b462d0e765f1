/*
 * Login screen with phone and password fields, where consent is the cbAgree checkbox beside a
 * privacy line made of three clickable spans. setup shows CySbpAgreeDialog when the saved
 * user_agree_all_protocol flag is unset. onAgreeDialogCancel chains CySecondQuestDialog, and
 * onViewAgreement reopens the agreement dialog. Both are public, and the listener classes are
 * handed this activity.
 */
package com.zendenor.user.ui

import android.text.TextUtils
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.dialog.CySbpAgreeDialog
import com.zendenor.user.dialog.CySecondQuestDialog
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.data.loadBool
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 单点登录（DZG）：账号密码登录，勾选同意协议后才能登录；另可验证码登录、注册
 */
@Route(path = "/user/DzgSbpLoginAty")
class DzgSbpLogin : BaseUserActivity() {

    /**
     * Each property is computed on first access by calling its initializer object, which is built
     * from this activity and a view id.
     */
    private val btnLogin by lazy(DzgSbpLoginFindView1(this, R.id.btnLogin))
    private val etPhone by lazy(DzgSbpLoginFindView2(this, R.id.etPhone))
    private val etPassword by lazy(DzgSbpLoginFindView3(this, R.id.etPassword))
    private val cbAgree by lazy(DzgSbpLoginFindView4(this, R.id.cbAgree))
    private val tvPrivacy by lazy(DzgSbpLoginFindView5(this, R.id.tvPrivacy))
    private val btnCodeLogin by lazy(DzgSbpLoginFindView6(this, R.id.btnCodeLogin))
    private val tvRegister by lazy(DzgSbpLoginFindView7(this, R.id.tvRegister))
    private val ivLogo by lazy(DzgSbpLoginFindView8(this, R.id.ivLogo))

    /**
     * Evaluated when the activity object is constructed, unlike the lazy views above.
     */
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val and = getResString(R.string.base_and)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)

    override fun bindLayout(): Int = R.layout.user_activity_dzg_sbp_login

    override fun keyBoardDismiss2clearFocus() = true

    override fun touchOutsideDismissKeyBoard() = true

    override fun setup() {
        if (!loadBool("user_agree_all_protocol")) {
            showAgreeDialog()
        }
    }

    override fun initClickListener() {
        Utils.toDebugAty(ivLogo)
        // The two link spans open the agreement and privacy web pages through RouterJump.jumpWeb.
        // Tapping the middle connecting text flips cbAgree, just as tapping the box does.
        tvPrivacy.setSpannableBuilders(
            userAgreement.toColor(R.color.c1, 14, isBold = false) {
                RouterJump.jumpWeb(this, BaseConfig.userAgreementUrl2)
            },
            and.toColor(R.color.c5, 14, isBold = false) { cbAgree.isChecked = !cbAgree.isChecked },
            privacyPolicy.toColor(R.color.c1, 14, isBold = false) {
                RouterJump.jumpWeb(this, BaseConfig.privacyPolicyUrl2)
            }
        )
        // Both login buttons and the register link get the 600L trigger delay before their
        // listener objects, each built with the view and this activity.
        btnLogin.setTriggerDelay(600L)
        btnLogin.setOnClickListener(DzgSbpLoginButtonClickListener(btnLogin, this))
        btnCodeLogin.setTriggerDelay(600L)
        btnCodeLogin.setOnClickListener(DzgSbpLoginRegisterActivityClickListener(btnCodeLogin, this))
        tvRegister.setTriggerDelay(600L)
        tvRegister.setOnClickListener(DzgSbpLoginRegisterClickListener(tvRegister, this))
        setLoginHistory(btnLogin)
    }

    fun getMobileInput(): EditText = etPhone

    /**
     * 依次检查账号、密码非空，是否勾选同意协议
     */
    fun onLoginClick() {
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
        // Consent here is the checkbox state rather than the saved flag read in setup. An
        // unchecked box hides the keyboard and shows a toast instead of logging in.
        if (!cbAgree.isChecked) {
            hideKeyboard(this)
            showToastRes(R.string.hint_privacy_un_select)
            return
        }
        login2Home(phone, password)
    }

    private fun showAgreeDialog() {
        val dialog = CySbpAgreeDialog()
        dialog.setOnConfirmClickListener(DzgSbpLoginConfirmListener())
        dialog.setOnCancleClickListener(DzgSbpLoginCancelListener(dialog, this))
        // Back press and outside touch cannot dismiss it, so the user must answer with one of its
        // buttons.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, CySbpAgreeDialog.TAG)
    }

    /**
     * 不同意协议：再次确认退出应用或查看协议
     */
    fun onAgreeDialogCancel() {
        // Builds a fresh, non-cancelable CySecondQuestDialog each time. Exit goes to
        // DzgSbpLoginExitListener, and view-agreement goes to DzgSbpLoginViewAgreementListener,
        // which gets this activity.
        val dialog = CySecondQuestDialog()
        dialog.setOnExitClickListener(DzgSbpLoginExitListener(dialog))
        dialog.setOnViewAgreementClickListener(DzgSbpLoginViewAgreementListener(dialog, this))
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, CySecondQuestDialog::class.java.simpleName)
    }

    /**
     * Shows a new agreement dialog, so consent can still be given after it was declined.
     */
    fun onViewAgreement() {
        showAgreeDialog()
    }
}
