/*
 * Opens the resend dialog through a CommonDialog whose configurator receives this instance, the
 * source content and a lazily resolved view model. TopicResendDialog reuses it unchanged.
 * FirstImageCallback sets the same holder image as placeholder and error. JoinTopicDialogCache is
 * a single in-memory draft store shared for the life of the process.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.dialog.CommonDialog
import com.zendenor.topic.R
import com.zendenor.utils.image.core.ImageOptions

/**
 * 转发关注的内容：显示原内容的文字和首图，输入转发语后发送
 */
open class FollowResendDialog {

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var etContent: EditText

    fun show(context: Context, data: GroupCommetBean?, callback: ((DialogFragment) -> Unit)? = null) {
        // The view model is resolved only on first use of the lazy value, not when the dialog
        // opens.
        val viewModel = lazy(LazyThreadSafetyMode.NONE) { ContextViewModelLazy(context).invoke()!! }
        CommonDialog(R.layout.topic_dialog_resend, DialogConfigurator(callback, this, data, context, viewModel)).show(context)
    }
}

/**
 * 转发小组的内容，与[FollowResendDialog]相同
 */
class TopicResendDialog : FollowResendDialog()

/**
 * 转发框首图的占位与出错图
 */
object FirstImageCallback : (ImageOptions) -> Unit {
    override fun invoke(options: ImageOptions) {
        options.placeholder(R.mipmap.ic_error_holder)
        options.error(R.mipmap.ic_error_holder)
    }
}

/**
 * 小组发言的草稿：文字和图片，保存在内存里，下次打开发言框时恢复
 */
class JoinTopicDialogCache private constructor() {

    private var content: String? = null
    private var photoList: List<com.zendenor.utils.photo.PickMediaUtil.PictureBean>? = null

    fun getContent(): String? = content

    /**
     * Returns a new mutable copy, so callers can edit it without changing the saved draft.
     */
    fun getPhotoList(): MutableList<com.zendenor.utils.photo.PickMediaUtil.PictureBean>? = photoList?.toMutableList()

    fun saveContent(content: String) {
        this.content = content
    }

    fun savePhotoList(list: List<com.zendenor.utils.photo.PickMediaUtil.PictureBean>) {
        // Stores a copy, so later changes to the caller's list do not reach the draft.
        photoList = list.toList()
    }

    /**
     * Drops both parts of the draft; the getters then return null.
     */
    fun clear() {
        content = null
        photoList = null
    }

    companion object {
        /**
         * Created on the first getInstance call and shared afterwards, so a draft outlives any
         * single dialog.
         */
        private val cache by lazy { JoinTopicDialogCache() }

        fun getInstance(): JoinTopicDialogCache = cache
    }
}
