package com.zendenor.topic.dialog

import android.content.Context
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.zendenor.base.dialog.CommonDialog
import com.zendenor.topic.R

/**
 * 关注页发布内容的弹框：文字、表情和图片，确定后上传图片再发布
 */
class FollowCommentDialog {

    lateinit var etContent: EditText

    fun show(context: Context, onShow: ((DialogFragment) -> Unit)? = null) {
        // The view model is looked up only when confirm is tapped; null when the context owns no
        // ViewModelStore.
        val viewModel = lazy(LazyThreadSafetyMode.NONE, ContextViewModelLazy(context))
        CommonDialog(R.layout.topic_dialog_join_topic, DialogSetup(onShow, this, context, viewModel)).show(context)
    }
}
