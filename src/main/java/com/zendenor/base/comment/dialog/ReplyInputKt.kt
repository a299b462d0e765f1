/*
 * Builds the bottom reply input shared by the comment dialogs. The first showReplyInput shows the
 * layout as a full-width bottom dialog and hands the bound views to a set-up function. The second
 * one supplies that set-up: hint, submit enabling, keyboard and emoji panel. Its submit trims the
 * text, runs the suspend submit in the context's lifecycle scope, and closes the dialog only when
 * submit returns true.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.R
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.dialog.BaseDialog
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.launch

/**
 * 显示底部的回复输入框
 * @param setup 输入框的视图初始化
 */
internal fun showReplyInput(context: Context, setup: (DialogFragment, View, DialogViewHelper) -> Unit) {
    BaseDialog.Builder(context)
        .setViewLayoutRes(R.layout.base_comment_dialog_reply)
        .setFullWidth()
        .setGravity(Gravity.BOTTOM)
        .setWindowBackgroundColor(R.color.transparent)
        .setOnBindViewHolderListener(setup)
        .showInActivity(DialogType.BOTTOM)
}

/**
 * 回复输入框：[submit]返回true时关闭
 * @param hint 输入框的提示
 */
internal fun showReplyInput(context: Context, hint: String?, submit: suspend (content: String) -> Boolean) {
    showReplyInput(context) { dialog, view, _ ->
        val editText = view.findViewById<EditText>(R.id.etContent)
        val submitTv = view.findViewById<TextView>(R.id.tvSubmit)
        if (!hint.isNullOrBlank()) editText.hint = hint
        editText.addTextChangedListener(ReplyTextWatcher(submitTv))
        // Posted 100 ms later instead of called at once, so the keyboard is requested after the
        // dialog views have been bound.
        editText.postDelayed({ KeyboardUtils.showSoftInput(editText) }, 100L)
        view.findViewById<EmojiView>(R.id.rvEmoji).setCallBack(EmojiCallback(editText))
        submitTv.setTriggerDelay(600L)
        submitTv.setOnClickListener {
            if (!submitTv.clickEnable()) return@setOnClickListener
            val content = editText.text.toString().trim()
            // Text made only of whitespace trims to empty and is ignored. ReplyTextWatcher
            // likewise keeps the button disabled for blank text.
            if (content.isEmpty()) return@setOnClickListener
            // Nothing is sent when the context has no lifecycle scope. The coroutine lets submit
            // suspend while its request runs.
            lifecycleScopeOf(context)?.launch {
                // On false the dialog stays open with the text in it, so the user can send again.
                if (submit(content)) {
                    KeyboardUtils.hideSoftInput(editText)
                    dialog.dismiss()
                }
            }
        }
    }
}

/**
 * Each call builds a new Lazy whose CommentViewModelProvider only runs on first access to value.
 */
internal fun commentViewModelOf(context: Context) = lazy(LazyThreadSafetyMode.NONE, CommentViewModelProvider(context))
