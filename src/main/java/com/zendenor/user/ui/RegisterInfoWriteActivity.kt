/*
 * Collects a nickname and a gender choice from a newly registered user, then sends the user to the
 * main screen. Typing in the nickname field swaps the confirm button's background, and tapping
 * either gender image moves the check mark and sets ivMan's selected state. Confirm sends the
 * trimmed nickname and gender through UserViewModel, and Utils.login2Main runs only when the
 * result reports success with non-null data. A skip area, visible only when skipping is allowed,
 * goes straight to Utils.login2Main.
 */
package com.zendenor.user.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.activity_register_info_write.*
import kotlinx.coroutines.launch

@Route(path = "/user/RegisterInfoWriteActivity")
class RegisterInfoWriteActivity : BaseActivity() , View.OnClickListener {

    companion object {
        private const val KEY_USERINFO = "key_userinfo"

        fun start() = ARouterUtil.navigation(
            "/user/RegisterInfoWriteActivity"
        )
    }

    /**
     * Lazy, so the ViewModel is only fetched on first use, once the activity exists.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    private fun updateUserInfo() {
        val nickName = etNickname.text.toString().trim()
        // The check runs on trimmed text, so a nickname of only spaces is rejected, and the
        // field's hint is shown as the message.
        if (nickName.isBlank()){
            showToast(etNickname.hint.toString())
            return
        }
        lifecycleScope.launch {
            // 选中男为 1，否则为 2
            val gender = if (ivMan.isSelected) 1 else 2
            // Observed with this activity as owner, so the result callback stops once the activity
            // is destroyed.
            mViewModel.setUserInfo(nickName,gender).observe(this@RegisterInfoWriteActivity){
                // A failed result or null data leaves the user on this screen, with no message
                // from this code.
                if (it.success){
                    it.data?.let { flagBean->
                        Utils.login2Main(this@RegisterInfoWriteActivity)
                    }
                }
            }
        }
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.activity_register_write_sex_info)
        }

        // The skip area is hidden when skipping is not allowed, so its click handler cannot be
        // reached.
        if (IUserModuleProviderHelper.isSkipAllowed()) {
            constraintTiaoguo.visibility = View.VISIBLE
        } else {
            constraintTiaoguo.visibility = View.GONE
        }
        constraintTiaoguo.setTriggerDelay(600)
        constraintTiaoguo.safeClick {
            Utils.login2Main(this)
        }
    }

    override fun initClickListener() {
        etNickname.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                    // Only the background changes; the button stays clickable. Whitespace-only
                    // text shows the enabled look but is still rejected by updateUserInfo.
                    val res = if (s.isNullOrEmpty()) R.drawable.selector_btn_login_disable else R.drawable.selector_btn_login_enable
                    btnSure.setBackgroundResource(res)
                }

                override fun afterTextChanged(s: Editable?) {
                }

        })
        ivMan.setOnClickListener(this)
        ivWomen.setOnClickListener(this)
        btnSure.setTriggerDelay(600)
        btnSure.safeClick {
            updateUserInfo()
        }
    }

    override fun bindLayout(): Int? = R.layout.activity_register_info_write

    override fun keyBoardDismiss2clearFocus() = true

    /**
     * Only ivMan.isSelected is read when saving, so any state in which ivMan is not selected sends
     * gender 2.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivMan->{
                ivCheckMan.visibility = View.VISIBLE
                ivCheckWoMan.visibility = View.INVISIBLE
                ivMan.isSelected = true
            }
            R.id.ivWomen->{
                ivCheckWoMan.visibility = View.VISIBLE
                ivCheckMan.visibility = View.INVISIBLE
                ivMan.isSelected = false
            }
        }
    }
}
