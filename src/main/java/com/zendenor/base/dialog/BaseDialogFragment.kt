/*
 * Shows a DialogFragment whose settings come from a BaseDialog.Builder and whose content view is
 * held by a DialogViewHelper. The lifecycle applies the settings in order. Style and cancelability
 * are set in onCreate, and the outside-touch flag and show listener go on the created Dialog. The
 * helper's view becomes the content, and texts, hints and clicks are bound once the view exists.
 * The window background and parameters are set in onStart. The top-level helpers below are also
 * used by the bottom-sheet variant.
 */
package com.zendenor.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * [BaseDialog.Builder] 配置的弹框
 */
open class BaseDialogFragment(
    private val builder: BaseDialog.Builder,
    private val dialogViewHelper: DialogViewHelper,
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of -1 means none was set. Passing 0 then lets setStyle pick the default theme
        // for STYLE_NO_TITLE.
        setStyle(STYLE_NO_TITLE, if (builder.theme != -1) builder.theme else 0)
        isCancelable = builder.cancelAble
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { it.bindBuilder(builder) }

    /**
     * The inflater and container are ignored, and the view always comes from the helper.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = dialogViewHelper.detachedContentView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDialogView(this, builder, dialogViewHelper, view)
    }

    override fun onStart() {
        super.onStart()
        // Window changes wait for onStart, when the dialog's window exists. A windowColor of -1
        // keeps the theme's background.
        dialog?.window?.let { window ->
            if (builder.windowColor != -1) window.setBackgroundDrawableResource(builder.windowColor)
            dialogViewHelper.setWindowParams(window, builder)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The builder's listener runs after the fragment's own dismiss handling has finished.
        builder.dismissListener?.onDismiss(dialog)
    }
}

/**
 * 内容视图还在上一次的弹框中时先移除
 */
internal fun DialogViewHelper.detachedContentView(): View {
    (contentView.parent as? ViewGroup)?.removeView(contentView)
    return contentView
}

internal fun Dialog.bindBuilder(builder: BaseDialog.Builder) {
    // The outside-touch flag is applied every time. The show listener is set only when the builder
    // has one.
    setCanceledOnTouchOutside(builder.touchOutsideAble)
    builder.showListener?.let { setOnShowListener(it) }
}

/**
 * 文字、提示、点击事件，最后回调[BaseDialog.Builder.onBindViewHolderListener]
 */
internal fun bindDialogView(
    fragment: DialogFragment,
    builder: BaseDialog.Builder,
    helper: DialogViewHelper,
    view: View,
) {
    // Each array is walked by position with size(), keyAt and valueAt, so every stored pair
    // reaches the helper once.
    for (i in 0 until builder.textArray.size()) {
        helper.setText(builder.textArray.keyAt(i), builder.textArray.valueAt(i))
    }
    for (i in 0 until builder.textHintArray.size()) {
        helper.setTextHint(builder.textHintArray.keyAt(i), builder.textHintArray.valueAt(i))
    }
    for (i in 0 until builder.clickArray.size()) {
        helper.setOnClickListener(builder.clickArray.keyAt(i), builder.clickArray.valueAt(i))
    }
    // The click hook is wired only when one is set. Each view listed in viewClickArray then
    // reports to it together with this fragment and the helper.
    builder.onViewClick?.let { onViewClick ->
        helper.addOnClickListener(builder.viewClickArray) { v -> onViewClick(fragment, v, helper) }
    }
    // Runs last, so the caller's callback sees the texts, hints and listeners already applied and
    // can override them.
    builder.onBindViewHolderListener?.invoke(fragment, view, helper)
}
