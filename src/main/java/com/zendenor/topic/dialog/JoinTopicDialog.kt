/*
 * Shows a dialog for replying to a topic with text, emoji and photos, then uploads the photos and
 * posts the reply. showDialog builds a CommonDialog whose bind callback hands the inflated view to
 * bindView, which wires every control. The confirm button calls submit, which runs the upload and
 * post in a coroutine behind a progress dialog. The caller's onSubmit runs only after that
 * progress dialog is dismissed in a succeeded state. The view model is resolved lazily on first
 * submit, and etContent is reassigned on each bind.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.dialog.CommonDialog
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.topic.R
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.logJson
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.toJson
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class JoinTopicDialog {

    /**
     * Set in bindView, so reading it before a dialog has been bound throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etContent: EditText

    fun showDialog(
        context: Context,
        topicTitle: String,
        topicId: String,
        onShow: ((DialogFragment) -> Unit)? = null,
        onSubmit: (() -> Unit)? = null
    ) {
        // Resolved only when submit first reads it, and null when the context is not a
        // ViewModelStoreOwner; submit then gets a null result and dismisses its progress dialog
        // without success.
        val viewModelLazy = lazyNone {
            (context as? ViewModelStoreOwner)?.let {
                ViewModelProvider(it).get(CommentViewModel::class.java)
            }
        }
        // The lambda receives the dialog fragment, its inflated view and helper, and passes them
        // to bindView with the caller's arguments.
        CommonDialog(R.layout.topic_dialog_join_topic) { dialog, view, helper ->
            bindView(dialog, view, helper, topicTitle, topicId, context, onSubmit, onShow, viewModelLazy)
        }.show(context)
    }

    /**
     * 视图绑定逻辑，处理所有 UI 交互。
     */
    private fun bindView(
        fragment: DialogFragment,
        view: View,
        dialogHelper: DialogViewHelper,
        topicTitle: String,
        topicId: String,
        context: Context,
        onSubmit: (() -> Unit)?,
        onShow: ((DialogFragment) -> Unit)?,
        viewModelLazy: Lazy<CommentViewModel?>
    ) {
        // onShow runs before any view lookup, so the caller receives the fragment before its
        // controls are wired.
        onShow?.invoke(fragment)
        val multiPhotoView: MultiPhotoView = view.findViewById(R.id.multiPhotoView)
        etContent = view.findViewById<EditText>(R.id.etContent)
        val emojiView: EmojiView = view.findViewById(R.id.rvEmoji)
        val tvCancel: View = view.findViewById(R.id.tvCancel)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val topicName: TextView = view.findViewById(R.id.tvBusinessName)
        topicName.text = getResString(R.string.topic_prefix_title, topicTitle)

        fun showKeyBoard() {
            KeyboardUtils.showSoftInput(etContent)
        }

        // The keyboard request goes through the view's message queue with a 100 ms delay instead
        // of being called directly, so it runs after bindView has returned.
        etContent.postDelayed({ showKeyBoard() }, 100)
        tvCancel.setTriggerDelay(600)
        tvCancel.setOnClickListener {
            // The listener ignores any tap for which clickEnable() returns false.
            if (!tvCancel.clickEnable()) return@setOnClickListener
            KeyboardUtils.hideSoftInput(it)
            val images = multiPhotoView.photoList
            // Asks for confirmation only when something would be lost: any photo or any text.
            // Whitespace-only text counts here, although it does not enable the confirm button.
            if (images.isNotEmpty() || etContent.text.toString().isNotEmpty()) {
                DefaultAlertDialog().setIcon(R.drawable.dialog_ic_warn)
                    .setMessage(context.getString(R.string.is_exit_edit))
                    .setButtonOk(context.getString(R.string.ok), object : OnDialogClickListener {
                        // OK closes the alert first and then the reply dialog; the cancel button
                        // has a null listener.
                        override fun onClick(dialogFragment: BaseDialog, view: View) {
                            dialogFragment.dismiss()
                            fragment.dismiss()
                        }
                    })
                    .setButtonError(context.getString(R.string.cancel), null).show(context)
            } else fragment.dismiss()
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank input disables confirm, so "  " keeps the button off while "a" turns it
                // on.
                tvConfirm.isEnabled = !s.isNullOrBlank()
            }
        })
        emojiView.setCallBack(object : EmojiView.CallBack {
            override fun deleteText() {
                EmojiDanceUtils.processDeleteAction(etContent)
            }

            override fun insertText(text: String) {
                // The text goes in at selectionStart, so a selected range is kept and the emoji
                // lands before it.
                etContent.text.insert(etContent.selectionStart, text)
            }
        })

        tvConfirm.setTriggerDelay(600)
        tvConfirm.setOnClickListener {
            if (!tvConfirm.clickEnable()) return@setOnClickListener
            val confirmView = it as TextView
            // Repeats the blank check in the listener itself, so whitespace-only text is never
            // posted even if the button is enabled.
            if (etContent.text.toString().trim().isEmpty()) {
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(confirmView)
            // The content is sent untrimmed; the trim above only decides whether to send.
            val content = etContent.text.toString()
            submit(
                context,
                topicId,
                content,
                multiPhotoView,
                viewModelLazy.value
            ) {
                // By the time the progress dialog closes, the reply dialog may already be
                // detached; the isAdded check skips it then, and dismissAllowingStateLoss still
                // works after state has been saved.
                if (fragment.isAdded) fragment.dismissAllowingStateLoss()
                onSubmit?.invoke()
            }
        }
        bindPhotoView(multiPhotoView, etContent)
    }

    private fun bindPhotoView(multiPhotoView: MultiPhotoView, editText: EditText) {
        // Evaluated on each use, so it yields null whenever the edit text's context is not an
        // Activity instance.
        multiPhotoView.getActivity = { editText.context as? android.app.Activity }
    }

    private fun submit(
        context: Context,
        topicId: String,
        content: String,
        multiPhotoView: MultiPhotoView,
        viewModel: CommentViewModel?,
        onDone: (() -> Unit)?
    ) {
        // The photo list is read once here, so photos changed after tapping confirm are not
        // uploaded.
        val images = multiPhotoView.photoList
        val processDialog = ProcessDialog.show(context)
        // Failure paths dismiss without marking success, so onDone is skipped and the reply dialog
        // stays open for another try.
        processDialog?.setOnDismissCallback {
            if (processDialog.hasSucceeded()) onDone?.invoke()
        }

        // A fresh scope is created per submit and cancelled only when the context is a
        // LifecycleOwner that reaches ON_DESTROY.
        val scope = MainScope()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) scope.cancel()
        })
        scope.launch {
            val ossUploadResult = with(OssUploadHelper) { images.uploadPictures2Oss(context) }
            // If the upload fails, the user sees a toast and nothing is posted.
            if (!ossUploadResult.isSuccess) {
                R.string.Image_upload_failed_please_try_again.showToast()
                processDialog?.dismissAllowingStateLoss()
                return@launch
            }
            // The image URLs are the values of the upload result map; a null map gives null
            // imageUrls.
            val imageUrls = ossUploadResult.map?.map { it.value }?.toMutableList()
            val resource = viewModel?.auditSetting()
            logJson(resource.toJson(), "auditSetting")
            // A missing setting or status falls back to 0, which takes the plain success message
            // below.
            val auditStatus = resource?.data?.status ?: 0
            val replyEntity = ReplyCommentEntity(
                bizType = 3,
                businessId = topicId,
                content = content,
                imageUrls = imageUrls
            )
            val result = viewModel?.reply(replyEntity, false)
            // Only a flag of exactly true counts as success; a null result, as when there is no
            // view model, goes to the else branch.
            if (result?.flag == true) {
                // Status 1: the comment waits for review before it is shown
                if (auditStatus == 1) {
                    // Only status 1 gets the pending-review text; every other status, including
                    // the default 0, gets the posted message.
                    processDialog?.showSuccess(
                        "你的评论已提交审核，审核通过后可对外展示",
                        R.drawable.svg_base_operation_success,
                        800L
                    )
                } else {
                    processDialog?.showSuccess(
                        context.getString(R.string.base_post_successfully),
                        R.drawable.svg_base_operation_success,
                        800L
                    )
                }
            } else {
                // Dismissing without showSuccess leaves hasSucceeded unset, so the dismiss
                // callback skips onDone.
                processDialog?.dismissAllowingStateLoss()
            }
        }
    }

}
