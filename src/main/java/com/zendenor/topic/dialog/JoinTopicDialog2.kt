/*
 * Shows a bottom dialog for posting into a topic with a title, body text and photos, and sends the
 * post through CommentViewModel. When the dialog's views are bound, the two EditText fields are
 * assigned and any cached draft text and photos are put back. The close button asks whether to
 * save a draft; the submit button shows a progress dialog, uploads the pictures, then publishes.
 * The progress dialog is removed by tag whatever the outcome. The EditText fields are shared
 * state, so one instance backs one visible dialog at a time.
 */
package com.zendenor.topic.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.dialog.BaseDialog
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.base.widget.showTipDialogById
import com.zendenor.topic.R
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.logObject
import com.zendenor.utils.app.prepareActivity
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.toJson
import com.zendenor.utils.photo.PickMediaUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class JoinTopicDialog2 {

    /**
     * 发言框的回调：软键盘的显示与高度，发言成功（带新内容的 id）
     */
    interface JoinDialogCallback {
        fun onSoftKeyShow(isActive: Boolean, softKeyHeight: Int)

        fun onSaidSuccess(topicId: String?)
    }

    /**
     * Assigned in the bind listener; reading it before the dialog's views are bound throws
     * UninitializedPropertyAccessException, and submitTopic reads it for the title.
     */
    private lateinit var edittextBiaoti: EditText

    /**
     * Assigned together with edittextBiaoti; read by the close handler, the submit handler and the
     * dismiss listener that hides the keyboard.
     */
    private lateinit var etContent: EditText

    /**
     * Only the photo list and body text come back from the cache; the title field keeps whatever
     * the layout gives it.
     */
    private fun restoreDraft(
        multiPhotoView: MultiPhotoView,
        editText: EditText,
    ) {
        cache.getPhotoList()?.let { photoList ->
            multiPhotoView.addPhotoAdapter.refreshData(photoList)
        }

        cache.getContent()?.let { content ->
            editText.setText(content)
            // Moves the caret to the end of the restored text, so typing continues after it.
            editText.setSelection(editText.text.length)
        }
    }

    private fun hideKeyboardOnDismiss(dialog: DialogInterface) {
        KeyboardUtils.hideSoftInput(
            etContent
        )
    }

    fun showDialog(
        context: Context,
        businessId: String,
        businessName: String?,
        groupImg: String? = null,
        builder: (BaseDialog.Builder.() -> Unit)? = null,
        bindViewBlock: ((DialogFragment) -> Unit)? = null,
        submitSuccessBlock: (() -> Unit)? = null,
        callback: JoinDialogCallback? = null,
    ) {
        // The view model is resolved only on the first submit; if the context is not a
        // ViewModelStoreOwner the value is null, and the safe calls in submitTopic then skip the
        // audit and publish steps.
        val commentViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
            (context as? ViewModelStoreOwner)?.let {
                ViewModelProvider(it)[CommentViewModel::class.java]
            }
        }

        BaseDialog.Builder(context)
                .setViewLayoutRes(R.layout.topic_dialog_join_topic2)
                .setTheme(R.style.BottomDialog)
                .setGravity(Gravity.BOTTOM)
                .setWindowBackgroundColor(R.color.transparent)
                .setOnDismissListener { dialog ->
                    this@JoinTopicDialog2.hideKeyboardOnDismiss(dialog)
                }
                .setFullWidth()
                .apply {
                    // The caller's block runs after the defaults above, so it can override any of
                    // them.
                    builder?.let { it(this) }
                }
                .setOnBindViewHolderListener { dialog, view, _ ->
                    bindViewBlock?.invoke(dialog)
                    edittextBiaoti = view.findViewById(R.id.edittext_biaoti)
                    etContent = view.findViewById(R.id.et_content)
                    val multiPhotoView = view.findViewById<MultiPhotoView>(R.id.multi_photo_view)
                    view.findViewById<TextView>(R.id.tv_topic_name).text = businessName
                    // Runs after etContent is assigned, because the restored text goes into that
                    // field.
                    restoreDraft(multiPhotoView, etContent)
                    view.findViewById<View>(R.id.iv_close).setOnClickListener {
                        // Launched in the dialog's own scope, so the suspended confirmation is
                        // cancelled if the dialog is destroyed first.
                        dialog.lifecycleScope.launch {
                            draftConfirm(context, etContent.text.toString(), multiPhotoView, dialog)
                        }
                    }
                    view.findViewById<View>(R.id.tv_submit).setOnClickListener {
                        // Trimmed here, while the close handler saves the draft text untrimmed.
                        val content = etContent.text.toString().trim()
                        // The progress dialog is shown before the coroutine starts, so it is
                        // already up while the upload runs.
                        showProgressDialog(context, businessId, content, multiPhotoView, commentViewModelLazy.value)
                        dialog.lifecycleScope.launch {
                            try {
                                submitTopic(
                                    multiPhotoView.photoList,
                                    context,
                                    dialog,
                                    businessId,
                                    content,
                                    commentViewModelLazy,
                                    callback
                                )
                            } finally {
                                ((context as? FragmentActivity)?.supportFragmentManager
                                    ?.findFragmentByTag(ProcessDialog::class.java.simpleName) as? DialogFragment)
                                    ?.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
                .showInActivity(DialogType.BASE)
    }

    /**
     * The cache instance is fetched once, on first use by restoreDraft, draftConfirm or
     * submitTopic.
     */
    private val cache by lazy {
        JoinTopicDialogCache.getInstance()
    }

    private fun showProgressDialog(
        context: Context?,
        businessId: String,
        content: String,
        multiPhotoView: MultiPhotoView,
        commentViewModel: CommentViewModel?,
        cancelHandle: (() -> Unit)? = null,
    ) {
        // Without a FragmentActivity context nothing is shown.
        context?.let {
            it as? FragmentActivity
        }?.let { activity ->
            val tag = ProcessDialog::class.java.simpleName
            // 移除残留的同名进度弹窗
            val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            fragment?.let {
                activity.supportFragmentManager.beginTransaction().apply {
                    remove(it)
                }.commitAllowingStateLoss()
            }
            // Returns without showing when the activity is finishing, or when a leftover dialog
            // was found and still reports isAdded.
            if (activity.isFinishing || (fragment != null && (fragment.isAdded))) {
                return@let
            }
            activity.prepareActivity()
            ProcessDialog(false, activity.getString(R.string.data_submission)).apply {
                // No cancelHandle is passed from showDialog, so cancelling here only dismisses the
                // progress dialog.
                setCancelListener {
                    dismiss()
                    cancelHandle?.invoke()
                }
            }.show(activity.supportFragmentManager, tag)
        }
    }

    /**
     * Suspends until the user answers the tip dialog. A positive answer stores the body text and
     * photos, and a negative answer wipes the cache. The join dialog is dismissed in both cases,
     * and the title is never stored.
     */
    private suspend fun draftConfirm(
        context: Context,
        content: String,
        multiPhotoView: MultiPhotoView,
        dialog: DialogFragment
    ) {
        showTipDialogById(
            context,
            R.string.base_common_hint_title,
            R.string.base_common_hint_edit_save,
            getStringRes(R.string.base_common_p_text_save),
            getStringRes(R.string.base_common_n_text_save),
            false,
        ).also { isConfirm ->
            if (isConfirm) {
                cache.saveContent(content)
                cache.savePhotoList(multiPhotoView.photoList)
            } else {
                cache.clear()
            }
            dialog.dismiss()
        }
    }


    /**
     * Works in order: it uploads pictures, reads the audit setting, then publishes. Each step
     * waits for the previous one, so a failed upload stops the post before any publish call.
     */
    private suspend fun submitTopic(
        picList: List<PickMediaUtil.PictureBean>,
        context: Context,
        dialog: DialogFragment?,
        businessId: String,
        content: String,
        commentViewModelLazy: Lazy<CommentViewModel?>,
        callback: JoinDialogCallback? = null,
    ) {
        val uploadResult =
            OssUploadHelper.uploadPictures2Oss(picList, context)

        if (!uploadResult.isSuccess()) {
            R.string.Image_upload_failed_please_try_again.showToast()
            // On upload failure the join dialog is closed as well, and input not yet cached is
            // lost.
            dialog?.dismissAllowingStateLoss()
            return
        }
        // The URLs are the map's values in its iteration order. A null map gives a null list,
        // which is passed on to publishTopic.
        val imageUrls = uploadResult.getUrlMap()
            ?.map {
                it.value
            }?.toList()

        val auditSetting = commentViewModelLazy.value?.getAuditSetting()
        logObject(toJson(auditSetting), "auditSetting")

        val status = if (auditSetting == null) {
            null
        } else {
            auditSetting.data?.status ?: null
        }?.toInt()

        val res = commentViewModelLazy.value?.publishTopic(businessId, edittextBiaoti.text.toString().trim(), content, imageUrls)
        // Success needs both a non-null result and a true flag. A null view model yields a null
        // result, which takes the else branch and closes the dialog without a message.
        if (res != null && res.flag) {
            ToastUtils.showShort("发布成功")
            cache.clear()
            dialog?.dismiss()
            // Posted after the draft is cleared and the dialog is dismissed, so listeners on this
            // key are told to refresh.
            LiveEventBus.get<Boolean>("REFRESH_MINE_GROUP_LIST").post(true)
            callback?.onSaidSuccess(res.id)
        } else {
            dialog?.dismissAllowingStateLoss()
        }
    }
}
