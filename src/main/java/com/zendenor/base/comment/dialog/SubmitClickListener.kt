/*
 * Handles the submit tap in the reply input opened by ReplyCommentGroupSecondDialog. It trims the
 * text and sends it through replyGroupSecond using that dialog's isFollows. On success it closes
 * the input and notifies the dialog.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.ui.clickEnable
import kotlinx.coroutines.launch

/**
 * 提交对小组/关注评论的回复，成功后关闭输入框并通知[parentDialog]
 */
internal class SubmitClickListener(
    private val view: View,
    private val editText: EditText,
    private val parentDialog: ReplyCommentGroupSecondDialog,
    private val context: Context,
    private val bean: RroupListBean,
    private val viewModel: Lazy<CommentViewModel?>,
    private val replyDialog: DialogFragment,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!view.clickEnable()) return
        val content = editText.text.toString().trim()
        if (content.isEmpty()) return
        // If the view model can't be obtained, nothing is sent and the text stays in the box.
        val vm = viewModel.value ?: return
        lifecycleScopeOf(context)?.launch {
            val result = vm.replyGroupSecond(bean, content, parentDialog.isFollows)
            // A null result or a false flag leaves the input open so the reply can be sent again.
            if (result?.flag == true) {
                // The input is dismissed before onReplySuccess, so the caller's callback runs with
                // the dialog already closed.
                replyDialog.dismiss()
                parentDialog.onReplySuccess(content, result)
            }
        }
    }
}
