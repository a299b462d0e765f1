/*
 * Binds the inflated reply dialog: the optional callback gets the dialog first, then the input
 * field is stored on the FollowResendDialog, the keyboard is raised and the bean's first image and
 * content fill the preview. The stored field is in place before the text watcher and emoji
 * callback are attached. Confirm sends the trimmed text through CommentViewModel.fetchComment and
 * closes the dialog only on reported success.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.topic.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Binds the views of a [FollowResendDialog] once its layout is inflated.
 */
internal class DialogConfigurator(
    private val callback: ((DialogFragment) -> Unit)?,
    private val followResendDialog: FollowResendDialog,
    private val bean: GroupCommetBean?,
    private val context: Context,
    private val viewModel: Lazy<CommentViewModel>
) : (DialogFragment, View, DialogViewHelper) -> Unit {

    override fun invoke(dialog: DialogFragment, root: View, dialogViewHelper: DialogViewHelper) {
        callback?.invoke(dialog)
        val resendDialog = followResendDialog
        resendDialog.etContent = root.findViewById(R.id.etContent)
        val rvEmoji = root.findViewById<EmojiView>(R.id.rvEmoji)
        val tvCancel = root.findViewById<View>(R.id.tvCancel)
        val tvConfirm = root.findViewById<TextView>(R.id.tvConfirm)
        val imageView = root.findViewById<ImageView>(R.id.imageViewReturn)
        val textViewContent = root.findViewById<TextView>(R.id.textViewContents)
        LogUtils.d(ARouterUtil.logTag(), "tvConfirm = $imageView")
        // The view queues the keyboard request to run 100 ms later instead of during this binding
        // call.
        resendDialog.etContent.postDelayed({
            KeyboardUtils.showSoftInput(resendDialog.etContent)
        }, 100)
        tvCancel.setTriggerDelay(600L)
        // Cancel closes the dialog without sending anything.
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        //头图
        if (bean != null) {
            //内容图片
            if (bean.imageList.isNullOrEmpty()) {
                imageView.visibility = View.GONE
            } else {
                imageView.loadWithOptions(bean.imageList!!.getOrNull(0), FirstImageCallback)
            }
            //内容
            textViewContent.text = bean.content
        }

        //内容监听 input
        resendDialog.etContent.addTextChangedListener(TextWatcherImpl(tvConfirm))
        rvEmoji.setCallBack(EmojiCallback(resendDialog))
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            val replyContent = resendDialog.etContent.text.toString().trim()
            // Input of only spaces trims to empty, so the click sends nothing and the dialog stays
            // open.
            if (replyContent.isEmpty()) {
                return@setOnClickListener
            }
            //回复作者
            CommentViewModel.fetchComment(context, viewModel, bean, replyContent, true,
                object : CommentViewModel.HttpCallback {
                    // On failure the dialog stays open and the typed text is not cleared, so
                    // another tap resends it.
                    override fun callback(success: Boolean) {
                        if (success) {
                            dialog.dismiss()
                        }
                    }
                }
            )
        }
    }
}
