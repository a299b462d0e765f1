/*
 * Lets the user edit a nickname and hand it back to the caller. start() opens this screen for a
 * result and passes the current name as an extra. setup() shows that name in a length-limited
 * field with the cursor at the end. The confirm button trims the input, rejects it if empty, and
 * returns it under the same key with RESULT_OK before finishing. The caller gets it in
 * onActivityResult for the request code it passed.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 修改昵称：确认后把新昵称以 "name_key" 返回给上一页
 */
@Route(path = "/user/ModifyUserNameAty")
class ModifyUserNameAty : BaseActivity() {

    companion object {
        /**
         * One key carries the name both in and out, so the caller reads the result with this same
         * key.
         */
        private const val KEY_NAME = "name_key"

        fun start(activity: Activity, requestCode: Int, name: String) {
            activity.startActivityForResult(
                Intent(activity, ModifyUserNameAty::class.java).putExtra(KEY_NAME, name),
                requestCode
            )
        }
    }

    /**
     * Lazy with no synchronization; the first read must come after the layout from bindLayout is
     * set, or findViewById finds no view.
     */
    private val etName by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etName) }

    override fun bindLayout(): Int = R.layout.user_activity_modify_user_name

    override fun keyBoardDismiss2clearFocus(): Boolean = true

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.user_modify_nickname)
        }
        // The maximum length comes from the module provider; LengthFilter drops characters beyond
        // it while typing or pasting.
        etName.filters = arrayOf(InputFilter.LengthFilter(IUserModuleProviderHelper.nickNameEditLength()))
        // A missing extra gives an empty field rather than null.
        etName.setText(intent?.getStringExtra(KEY_NAME) ?: "")
        // Puts the cursor after the last character, e.g. index 3 for "Tom".
        etName.setSelection(etName.text.length)
    }

    override fun initClickListener() {
        val btnSure = findViewById<TextView>(R.id.btnSure)
        btnSure.setTriggerDelay(600L)
        btnSure.setOnClickListener {
            if (btnSure.clickEnable()) {
                val name = etName.text.toString().trim()
                // Whitespace-only input trims to empty and is rejected, with the field's hint text
                // shown as the toast.
                if (name.isEmpty()) {
                    ToastUtils2.showToast(etName.hint?.toString())
                    return@setOnClickListener
                }
                hideKeyboard(this)
                // The trimmed value is what goes back, so "  Ann " returns as "Ann".
                setResult(RESULT_OK, Intent().putExtra(KEY_NAME, name))
                finish()
            }
        }
    }
}
