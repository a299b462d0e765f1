/*
 * Shows a confirm dialog whose texts, styles, cancel flag and click results come from a
 * ConfirmDialogEntity, built either by a DSL block or from an AbsConfirmHelper's overridable
 * methods. The entity is built lazily on first read, which happens in onViewCreated, so the
 * builder runs when the view is created rather than at construction. onViewCreated binds texts and
 * styles and hides each view whose text is null. onResume sizes the window. Clicks run the
 * entity's listener and dismiss only when it returns true.
 */
package com.zendenor.utils.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zendenor.utils.R
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.ui.setBold
import com.zendenor.utils.ui.setTextSizeSp
import kotlinx.android.synthetic.main.utils_dialog_confirm.*

/**
 * 确认弹窗, 通过 DSL 方式配置 [ConfirmDialogEntity]
 */
class ConfirmDialog : BaseDialog {
    // Built without locking (LazyThreadSafetyMode.NONE); each constructor assigns it exactly once.
    private val entityLazy: Lazy<ConfirmDialogEntity>
    private val entity get() = entityLazy.value

    constructor(builder: ConfirmDialogEntity.() -> Unit) : super() {
        // The builder block runs against a fresh entity only when entity is first read, not here.
        this.entityLazy = lazy(LazyThreadSafetyMode.NONE) { ConfirmDialogEntity().apply(builder) }
    }

    constructor(helper: AbsConfirmHelper) : super() {
        this.entityLazy = lazy(LazyThreadSafetyMode.NONE) {
            ConfirmDialogEntity().apply {
                cancel = helper.cancelable()
                // A null title or content stays null and later hides that TextView; null confirm
                // or cancel text keeps the entity's own default instead.
                titleText = helper.getCommTitle()?.toString()
                contentText = helper.getCommContent()?.toString()
                helper.getConfirmText()?.let { confirmText = it }
                helper.getCancelText()?.let { cancelText = it }
                // 由 helper 决定是否关闭弹窗
                confirmListener = { helper.onConfirm(this@ConfirmDialog); false }
                cancelListener = { helper.onCancel(this@ConfirmDialog); false }
            }
        }
    }

    /**
     * 以复写方法的方式配置弹窗
     */
    abstract class AbsConfirmHelper {
        open fun cancelable(): Boolean = true

        open fun getCommTitle(): CharSequence? = null

        open fun getCommContent(): CharSequence? = null

        open fun getConfirmText(): String? = null

        open fun getCancelText(): String? = null

        /**
         * An override that doesn't call dismiss leaves the dialog open after the click.
         */
        open fun onConfirm(dialog: ConfirmDialog) {
            dialog.dismissAllowingStateLoss()
        }

        open fun onCancel(dialog: ConfirmDialog) {
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun getLayoutRes() = R.layout.utils_dialog_confirm

    override fun forceSize() = false

    override fun onResume() {
        super.onResume()
        // Width is three quarters of the screen, for example 1080 px gives 810 px; height wraps
        // the content.
        val width = (AppUtils.getScreenWidth() * 0.75).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first read of entity here triggers the lazy builder, so the texts and styles below
        // all come from one built entity.
        setCancelAble(entity.cancel)
        tvCancel.setOnClickListener { onCancelClick() }
        tvSure.setOnClickListener { onConfirmClick() }

        val titleView = tvTitle.apply {
            this.text = entity.titleText
        }
        val contentText = tvContent.apply {
            this.text = entity.contentText
        }
        val confirmView = tvSure.apply {
            this.text = entity.confirmText
        }
        val cancelView = tvCancel.apply {
            this.text = entity.cancelText
        }
        titleView.apply {
            setBold(entity.titleIsBold)
            setTextColor(entity.titleColor)
            setTextSizeSp(entity.titleSize)
        }
        contentText.apply {
            setBold(entity.contentIsBold)
            setTextColor(entity.contentColor)
            setTextSizeSp(entity.contentSize)
        }
        confirmView.apply {
            setBold(entity.confirmIsBold)
            setTextColor(entity.confirmColor)
            setTextSizeSp(entity.confirmSize)
        }
        cancelView.apply {
            setBold(entity.cancelIsBold)
            setTextColor(entity.cancelColor)
            setTextSizeSp(entity.cancelSize)
        }
        // Only null hides a view; an empty string keeps it visible but blank.
        titleView.visibility = entity.titleText.let { if (it == null) View.GONE else View.VISIBLE }
        contentText.visibility = entity.contentText.let { if (it == null) View.GONE else View.VISIBLE }
        confirmView.visibility = entity.confirmText.let { if (it == null) View.GONE else View.VISIBLE }
        cancelView.visibility = entity.cancelText.let { if (it == null) View.GONE else View.VISIBLE }
    }

    private fun onConfirmClick() {
        // The listener's Boolean decides dismissal: true closes the dialog, false leaves it open.
        if (entity.confirmListener())
            dismissAllowingStateLoss()
    }

    private fun onCancelClick() {
        if (entity.cancelListener()) {
            dismissAllowingStateLoss()
        }
    }
}
