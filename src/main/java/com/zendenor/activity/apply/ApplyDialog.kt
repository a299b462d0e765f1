/*
 * Shows a bottom dialog that the user cannot cancel, fills in the stored user mobile number, asks
 * for a name and passes both to the caller's callback on submit. The dialog and the name field are
 * kept as fields so that dismiss() and the dismiss listener can reach them after the layout is
 * bound. The keyboard opens shortly after binding and is hidden on every dismiss.
 */
package com.zendenor.activity.apply

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.activity.R
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.BaseDialog
import com.zendenor.base.dialog.DialogType
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ApplyDialog {

    /**
     * Set by showDialog, so dismiss() does nothing before the first call.
     */
    private var dialog: BaseDialog? = null

    /**
     * Assigned only inside the bind callback; the non-null assertions in the click handlers depend
     * on binding having run.
     */
    private var nameEditText: EditText? = null

    fun dismiss() {
        dialog?.dialog?.dismiss()
    }

    fun showDialog(context: Context, block: (phone: String, name: String) -> Unit) {
        dialog = BaseDialog.Builder(context)
            .setViewLayoutRes(R.layout.dialog_apply)
            .setCancelable(false)
            .setOnDismissListener {
                // Runs on every dismiss path, so the keyboard never outlives the dialog.
                nameEditText?.let {
                    KeyboardUtils.hideSoftInput(it)
                }
            }
            .setWindowBackgroundColor(R.color.transparent) // 设置背景色
            .setOnBindViewHolderListener { _, rootView, _ ->
                val tvPhoneCode = rootView.findViewById<TextView>(R.id.tvPhoneCode)
                nameEditText = rootView.findViewById<EditText>(R.id.etName)
                val tvSubmit = rootView.findViewById<TextView>(R.id.tvSubmit).apply {
                    setTriggerDelay(this, 600)
                }
                tvSubmit.setOnClickListener { 
                    // With the 600 ms trigger delay set above, taps that clickEnable rejects are
                    // dropped.
                    if (!tvSubmit.clickEnable()) {
                        return@setOnClickListener
                    }
                    // A blank or whitespace-only name shows the field's hint as a toast and skips
                    // the callback.
                    if (nameEditText!!.text.toString().isBlank()) {
                        showToast(nameEditText!!.hint.toString())
                        return@setOnClickListener
                    }
                    // The dialog stays open after the callback runs, so closing it is left to
                    // dismiss().
                    block(
                        tvPhoneCode.text.toString(),
                        nameEditText!!.text.toString()
                    )
                }
                // Posted 100 ms after binding instead of being called at once.
                nameEditText?.postDelayed({
                    KeyboardUtils.showSoftInput(nameEditText!!)
                }, 100L)
                tvPhoneCode.text = BaseConfig.userMobile
                rootView.findViewById<View>(R.id.ivClose).apply {
                    setTriggerDelay(this, 600)
                    setOnClickListener {
                        if (!it.clickEnable()) {
                            return@setOnClickListener
                        }
                        // Keyboard hiding and dismiss are posted to the field's queue, so they run
                        // after the current click finishes.
                        nameEditText!!.post {
                            KeyboardUtils.hideSoftInput(nameEditText!!)
                            dismiss()
                        }
                    }
                }
            }
            .showInActivity(DialogType.BOTTOM)
    }
}
