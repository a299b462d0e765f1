/*
 * Wires up the views of a follow-comment dialog each time it is shown, after first running the
 * optional onShow callback. It looks up the widgets, stores the content field on the dialog, asks
 * for the soft keyboard, and attaches the cancel, text-change, emoji and confirm handlers. The
 * confirm handler receives the photo view, context, fragment and lazily resolved view model.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.EmojiView
import com.zendenor.base.dialog.DialogViewHelper
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.topic.R
import com.zendenor.utils.ui.setTriggerDelay

class DialogSetup(
    private val onShow: ((DialogFragment) -> Unit)?,
    private val dialog: FollowCommentDialog,
    private val context: Context,
    private val viewModel: Lazy<CommentViewModel?>
) : (DialogFragment, View, DialogViewHelper) -> Unit {
    override fun invoke(dialogFragment: DialogFragment, view: View, dialogViewHelper: DialogViewHelper) {
        onShow?.invoke(dialogFragment)
        val multiPhotoView = view.findViewById<MultiPhotoView>(R.id.multiPhotoView)
        // Must be assigned before the keyboard request and the text watcher below, since both read
        // dialog.etContent.
        dialog.etContent = view.findViewById<EditText>(R.id.etContent)
        val emojiView = view.findViewById<EmojiView>(R.id.rvEmoji)
        val tvCancel = view.findViewById<View>(R.id.tvCancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)
        // Posted with a 100 ms delay rather than called at once, so the keyboard request runs
        // after this setup has returned.
        dialog.etContent.postDelayed({ showKeyboard(dialog) }, 100L)

        tvCancel.setTriggerDelay(600)
        tvCancel.setOnClickListener(CancelClickListener(tvCancel, dialogFragment))

        dialog.etContent.addTextChangedListener(ContentTextWatcher(tvConfirm))
        emojiView.setCallBack(EmojiCallback(dialog))

        tvConfirm.setTriggerDelay(5000)
        tvConfirm.setOnClickListener(
            ConfirmClickListener(tvConfirm, dialog, multiPhotoView, context, dialogFragment, viewModel))
    }

    companion object {
        private fun showKeyboard(dialog: FollowCommentDialog) {
            KeyboardUtils.showSoftInput(dialog.etContent)
        }
    }
}
