/*
 * Listeners for the compose and resend dialogs. Cancel hides the keyboard and dismisses. The two
 * text watchers enable confirm only while the field has non-blank text. The emoji callback edits
 * the dialog's input field, and confirm uploads photos, then publishes. Clicks on cancel and
 * confirm first pass clickEnable. Confirm's work runs in the dialog fragment's lifecycleScope, so
 * it is cancelled with that fragment.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.topic.R
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import kotlinx.coroutines.launch

/**
 * 取消：关闭弹框
 */
class CancelClickListener(private val view: View, private val dialogFragment: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If clickEnable returns false, the click is ignored and the dialog stays open.
        if (view.clickEnable()) {
            KeyboardUtils.hideSoftInput(view)
            dialogFragment.dismiss()
        }
    }
}

/**
 * 有文字时才能点确定
 */
class ContentTextWatcher(private val tvConfirm: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // For example, "  " disables confirm and " a" enables it.
        tvConfirm.isEnabled = !s.isNullOrBlank()
    }
}

/**
 * 转发框的输入监听，与[ContentTextWatcher]相同
 */
class TextWatcherImpl(private val tvConfirm: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Same rule as ContentTextWatcher: a blank or null text disables the button.
        tvConfirm.isEnabled = !s.isNullOrBlank()
    }
}

/**
 * 表情插入到弹框输入框的光标处
 */
class EmojiCallback private constructor(private val editText: () -> EditText) : EmojiView.CallBack {

    /**
     * The field is read through a lambda on each call, so the lateinit etContent only needs to be
     * set by the time an emoji is inserted or deleted, not when the callback is built.
     */
    constructor(dialog: FollowCommentDialog) : this({ dialog.etContent })

    constructor(dialog: FollowResendDialog) : this({ dialog.etContent })

    override fun deleteText() {
        EmojiDanceUtils.processDeleteAction(editText())
    }

    override fun insertText(text: String) {
        val et = editText()
        // selectionStart is -1 when the field has no selection, and coerceAtLeast(0) then inserts
        // at the start. For example, with the cursor at 3 in "abcdef", the emoji goes after "abc".
        et.text.insert(et.selectionStart.coerceAtLeast(0), text)
    }
}

/**
 * 确定：上传选择的图片，再发布文字和图片；成功后关闭弹框并通知关注列表刷新
 */
class ConfirmClickListener(
    private val tvConfirm: TextView,
    private val dialog: FollowCommentDialog,
    private val multiPhotoView: MultiPhotoView,
    private val context: Context,
    private val dialogFragment: DialogFragment,
    private val viewModel: Lazy<CommentViewModel?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This check runs before any content is read, so an ignored click does nothing at all.
        if (!tvConfirm.clickEnable()) return
        val content = dialog.etContent.text.toString().trim()
        // Whitespace-only content stops here, even though the watcher would normally have disabled
        // the button.
        if (content.isEmpty()) return
        KeyboardUtils.hideSoftInput(tvConfirm)
        dialogFragment.lifecycleScope.launch {
            // Photos are uploaded before publishing. If the upload fails, a toast is shown and
            // nothing is published.
            val upload = with(OssUploadHelper) { multiPhotoView.photoList.uploadPictures2Oss(context) }
            if (!upload.isSuccess) {
                R.string.Image_upload_failed_please_try_again.showToast()
                return@launch
            }
            val images = upload.urlMap?.values?.toList()
            // The first two publish arguments are empty strings. If the lazy view model resolves
            // to null, result is null, and then no toast, dismiss or refresh follows.
            val result = viewModel.value?.publishTopic("", "", content, images)
            if (result?.flag == true) {
                R.string.base_post_successfully.showToast()
                dialogFragment.dismissAllowingStateLoss()
                // Posts on the TO_REFRESH_THE_LIST channel so that screens observing it can
                // reload.
                LiveEventBus.get<Boolean>("TO_REFRESH_THE_LIST").post(true)
            }
        }
    }
}
