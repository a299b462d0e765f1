/*
 * Sets up the reply-to-comment input dialog's views and is invoked as a function with the dialog,
 * its root view and a helper. It first runs the optional callback, then wires the text field,
 * emoji picker and submit button. The submit button gets a listener carrying the parent dialog,
 * the comment bean being replied to and the view model.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.utils.ui.setTriggerDelay

/**
 * viewModel is passed through to the submit listener as an unresolved Lazy.
 */
internal class ViewSetupAction(
    private val callback: ((DialogFragment) -> Unit)?,
    private val bean: RroupListBean,
    private val parentDialog: ReplyCommentGroupSecondDialog,
    private val context: Context,
    private val viewModel: Lazy<CommentViewModel?>
) : (DialogFragment, View, DialogViewHelper) -> Unit {
    override fun invoke(dialog: DialogFragment, view: View, helper: DialogViewHelper) {
        setupView(dialog, view, helper)
    }

    private fun setupView(dialog: DialogFragment, view: View, helper: DialogViewHelper) {
        // Runs before any view lookup or wiring.
        callback?.invoke(dialog)

        // All three ids must exist in the layout, because later steps use these views without null
        // checks.
        val emojiView = view.findViewById<EmojiView>(R.id.rvEmoji)
        val editText = view.findViewById<EditText>(R.id.etContent)
        val submitTv = view.findViewById<TextView>(R.id.tvSubmit)

        // 设置文本监听
        editText.addTextChangedListener(ReplyTextWatcher(submitTv))

        // 延迟显示键盘
        editText.postDelayed(
            { showKeyboard(editText) },
            100L
        )

        // 设置提示文字
        editText.hint = "回复 ${bean.createdName}"

        // 设置表情回调
        emojiView.setCallBack(EmojiCallback(editText))

        // 设置防抖动
        submitTv.setTriggerDelay(600L)

        // 设置提交监听器
        submitTv.setOnClickListener(
            SubmitClickListener(
                view = submitTv,
                editText = editText,
                parentDialog = parentDialog,
                context = context,
                bean = bean,
                viewModel = viewModel,
                replyDialog = dialog
            )
        )
    }

    /**
     * Called only from the 100 ms delayed post in setupView.
     */
    private fun showKeyboard(text: EditText){
        KeyboardUtils.showSoftInput(text)
    }
}
