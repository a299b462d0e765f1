/*
 * Account-and-password login screen. setup() styles the title bar, showing the back icon only when
 * login may be skipped. It also fills the password field from any string posted on the
 * SBP_LOGIN_PASSWORD event channel. initClickListener() wires the clear icon, the agreement line
 * and the forgotten-password, register and login buttons. toLogin() checks account, password and
 * agreement in that order, stops at the first failure with a toast, and otherwise calls login2Home
 * from the base class. Back press without a token, when login cannot be skipped, routes to the
 * main activity with an exit flag instead of closing.
 */
package com.zendenor.user.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.widget.PasswordEditText
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 单点登录：账号密码登录
 */
@Route(path = "/user/SbpLoginAty")
class SbpLoginAty : BaseUserActivity() {

    /**
     * Each view is looked up on first access; every helper takes this activity and a view id and
     * is invoked to return the view.
     */
    private val titleBar by lazy { FindViewLazyInit<CustomTitleBar>(this, R.id.titleBar).invoke() }
    private val ivLogo by lazy { FindViewFunction1<ImageView>(this, R.id.ivLogo)() }
    private val etPhone by lazy { FindViewFunction2<EditText>(this, R.id.etPhone)() }
    private val ivClear by lazy { FindViewFunction3<ImageView>(this, R.id.ivClear)() }
    private val etPassword by lazy { FindViewFunction4<PasswordEditText>(this, R.id.etPassword)() }
    private val tvPrivacy by lazy { FindViewFunction5<TextView>(this, R.id.tvPrivacy)() }
    private val btnLogin by lazy { FindViewFunction6<Button>(this, R.id.btnLogin)() }
    private val tvForgetPwd by lazy { FindViewFunction7<TextView>(this, R.id.tvForgetPwd)() }
    private val tvRegister by lazy { FindViewFunction8<TextView>(this, R.id.tvRegister)() }

    /**
     * Text pieces for the agreement line, which setSpannableBuilders joins in the order agree,
     * user agreement, and, privacy policy.
     */
    private val agree = getResString(R.string.base_agree)
    private val and = getResString(R.string.base_and)
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)

    override fun bindLayout(): Int = R.layout.user_activity_sbp_login

    override fun keyBoardDismiss2clearFocus() = true

    override fun touchOutsideDismissKeyBoard() = true

    override fun setup() {
        titleBar?.let {
            initTitleBar(it) {
                showBackIcon(IBaseHelper.canSkipLogin())
                backgroundColor(R.color.transparent)
            }
        }
        // The observer is bound to this activity's lifecycle, so a posted password only fills the
        // field while the screen is alive.
        LiveEventBus.get<String>("SBP_LOGIN_PASSWORD").observe(this) {
            etPassword.setText(it)
        }
    }

    override fun initClickListener() {
        Utils.toDebugAty(ivLogo)
        ivClear.setOnClickListener { etPhone.setText("") }
        // Hides the clear icon whenever the field is empty, including right after ivClear empties
        // it.
        etPhone.doOnTextChanged { text, _, _, _ ->
            ivClear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The plain segments toggle tvPrivacy.isSelected, which toLogin reads as the agreement
        // flag; the two link segments open web pages and leave the flag alone.
        tvPrivacy.setSpannableBuilders(
            agree.toColor(R.color.c5, 14, isBold = false) { tvPrivacy.isSelected = !tvPrivacy.isSelected },
            userAgreement.toColor(R.color.c1, 14, isBold = false) {
                RouterJump.jumpWeb(this, BaseConfig.userAgreementUrl2)
            },
            and.toColor(R.color.c5, 14, isBold = false) { tvPrivacy.isSelected = !tvPrivacy.isSelected },
            privacyPolicy.toColor(R.color.c1, 14, isBold = false) {
                RouterJump.jumpWeb(this, BaseConfig.privacyPolicyUrl2)
            }
        )
        tvForgetPwd.setTriggerDelay(600L)
        tvForgetPwd.setOnClickListener {
            if (tvForgetPwd.clickEnable()) {
                // Passes the current account text on, even when it is empty.
                ForgetPwdActivity.launch(this, etPhone.text.toString())
            }
        }
        tvRegister.setTriggerDelay(600L)
        tvRegister.setOnClickListener {
            if (tvRegister.clickEnable()) {
                RegisterActivity.lunch(this, etPhone.text.toString())
            }
        }
        btnLogin.setTriggerDelay(600L)
        btnLogin.setOnClickListener {
            if (btnLogin.clickEnable()) {
                toLogin()
            }
        }
        setLoginHistory(btnLogin)
    }

    /**
     * 依次检查账号、密码非空，是否同意协议
     */
    private fun toLogin() {
        // Strips characters up to and including space at both ends, as Java String.trim does, so
        // an entry of only blanks counts as empty.
        val phone = etPhone.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_phone_register))
            return
        }
        // The password is trimmed the same way, so leading or trailing spaces are never sent.
        val password = etPassword.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.hint_pleast_input_password)
            return
        }
        // Checked only after both fields pass; the keyboard is hidden before the toast.
        if (!tvPrivacy.isSelected) {
            hideKeyboard(this)
            showToastRes(R.string.hint_privacy_un_select)
            return
        }
        login2Home(phone, password)
    }

    override fun onBackPressed() {
        // Taken only when login is mandatory and no token is stored; the router call replaces the
        // normal back behavior.
        if (!IBaseHelper.canSkipLogin() && ITokenHelper.getToken().isBlank()) {
            // Every step of the chain is null-safe, so if getRouter() returns null nothing
            // navigates, and the back press is still consumed by the return below.
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("exit", true)
                ?.navigation(this, ARouterUtil.getNavigationCallback())
            return
        }
        // In every other case back is handled normally.
        super.onBackPressed()
    }
}
