/*
 * Lets a user set a password twice and submit it, and then chooses where they go next. Typing in
 * the confirmation field updates the submit button's background through changeBtnStatus(). The
 * click handler checks the input again on its own before it calls the view model. The result is
 * observed as LiveData. A success sends the user on by registration state and by whether SBP is
 * enabled. Backing out clears login info and returns the user to a login route.
 */
package com.zendenor.user.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendenor.net.entity.Resource
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.vm.UserViewModel
import com.zendenor.user.widget.PasswordEditText
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 设置密码
 */
@Route(path = "/user/SetPwdAty")
class SetPwdAty : BaseActivity() {
    companion object {
        fun start() = ARouterUtil.navigate("/user/SetPwdAty")
    }

    /**
     * Created on first access and scoped to this activity, so repeated clicks reuse the same
     * UserViewModel.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun onBackPressed() {
        // super runs first, and login info is cleared in both branches; only the non-SBP branch
        // calls finish() explicitly.
        super.onBackPressed()
        if (IUserModuleProviderHelper.isSbpEnabled()) {
            Utils.clearLoginInfo()
            ARouterUtil.navigate("/user/SbpLoginAty")
        } else {
            Utils.clearLoginInfo()
            ARouterUtil.navigate("/user/login")
            finish()
        }
    }

    /**
     * 加载布局
     */
    override fun bindLayout(): Int = R.layout.activity_set_pwd

    /**
     * 初始化控件
     */
    override fun setup() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title = "设置密码"
            // Routing the title bar back button through onBackPressed() gives it the same logout
            // and redirect behaviour as the system back key.
            setBackClick { _, _ ->
                onBackPressed()
            }
        }
        // 监听密码输入
        findViewById<PasswordEditText>(R.id.etPwd2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 空实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 空实现
            }

            // Only the confirmation field has a watcher, so editing the first field alone does not
            // refresh the button background.
            override fun afterTextChanged(editable: Editable?) {
                changeBtnStatus()
            }
        })
        val btnSure = findViewById<TextView>(R.id.btnSure)
        btnSure.setTriggerDelay(600)
        btnSure.setOnClickListener {
            // Clicks are dropped whenever clickEnable() returns false; the 600 given to
            // setTriggerDelay configures that check.
            if (!btnSure.clickEnable()) {
                return@setOnClickListener
            }
            // The trim strips characters up to the space code from both ends, so " abc1 " becomes
            // "abc1".
            val strPwd = findViewById<PasswordEditText>(R.id.etPwd).text.toString().trim { it <= ' ' }
            if (strPwd.isEmpty()) {
                ToastUtils2.showToast(this, getString(R.string.hint_pw_register))
                return@setOnClickListener
            }
            val strPwd2 = findViewById<PasswordEditText>(R.id.etPwd2).text
            // The comparison uses the untrimmed first field, so "abc1 " and "abc1" count as
            // different here even though strPwd is trimmed.
            if (!strPwd2?.toString().equals(findViewById<PasswordEditText>(R.id.etPwd).text.toString())){
                ToastUtils2.showToast(this, "两次输入密码不一致,请重新输入")
                return@setOnClickListener
            }
            //密码正则验证
            if (!StringUtils2.isValidPassword(strPwd)) {
                ToastUtils2.showToast(this, R.string.user_hint_password_regex_error)
                return@setOnClickListener
            }
            // Each accepted click registers a new observer on the returned LiveData, bound to this
            // activity's lifecycle.
            lifecycleScope.launch {
                mViewModel.setPwd(strPwd)
                    .observe(
                        this@SetPwdAty
                    ) { resource: Resource<FlagBean?> ->
                        if (resource.success) {
                            // Only a successful resource with non-null data moves on; a failure or
                            // a null payload leaves the screen unchanged.
                            resource.data?.let {
                                if (Utils.isRegistered) {
                                    if (IUserModuleProviderHelper.isSbpEnabled()) {
                                        // Both registered branches post the confirmation text on
                                        // the "SBP_LOGIN_PASSWORD" bus before clearing login info.
                                        LiveEventBus.get<String>("SBP_LOGIN_PASSWORD").post(
                                            findViewById<PasswordEditText>(R.id.etPwd2).text.toString()
                                        )
                                        Utils.clearLoginInfo()
                                        ARouterUtil.navigate("/user/SbpLoginAty")
                                        finish()
                                    } else {
                                        LiveEventBus.get<String>("SBP_LOGIN_PASSWORD").post(
                                            findViewById<PasswordEditText>(R.id.etPwd2).text.toString()
                                        )
                                        Utils.clearLoginInfo()
                                        IBaseHelper.openPage(aty)
                                        finish()
                                    }
                                } else {
                                    // Unregistered users go on to registration without finish(),
                                    // so this screen stays on the back stack.
                                    RegisterInfoWriteActivity.start()
                                }
                            }
                        }
                    }
            }
        }
    }

    // 更新提交按钮状态
    private fun changeBtnStatus() {
        val strPwd = findViewById<PasswordEditText>(R.id.etPwd).text.toString()
        val strPwd2 = findViewById<PasswordEditText>(R.id.etPwd2).getText().toString()
        // Only the background changes here; the button stays clickable, and the click handler
        // repeats the validation.
        if (StringUtils2.isValidPassword(strPwd) && strPwd == strPwd2) {
            // 启用提交按钮
            findViewById<TextView>(R.id.btnSure).setBackgroundResource(
                R.drawable.selector_btn_login_enable
            )
        } else {
            // 禁用提交按钮
            findViewById<TextView>(R.id.btnSure).setBackgroundResource(
                R.drawable.selector_btn_login_disable
            )
        }
    }
}
