/*
 * Bottom-sheet counterpart of the builder-driven dialog. It reuses the same content detaching,
 * dialog binding and view binding helpers at the same lifecycle points. It differs in onStart,
 * where it clears the sheet container's background and applies the builder's dim amount instead of
 * the helper's window parameters.
 */
package com.zendenor.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * [BaseDialog.Builder] 配置的底部弹框
 */
open class BottomDialogFragment(
    private val builder: BaseDialog.Builder,
    private val dialogViewHelper: DialogViewHelper,
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the centred dialog, setStyle is skipped entirely when the theme is -1, so the
        // bottom sheet keeps the theme it already has.
        if (builder.theme != -1) setStyle(STYLE_NORMAL, builder.theme)
        isCancelable = builder.cancelAble
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { it.bindBuilder(builder) }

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
        dialog?.window?.let { window ->
            if (builder.windowColor != -1) window.setBackgroundDrawableResource(builder.windowColor)
            // Makes the Material sheet container transparent so the content view's own background
            // shows. The lookup may find nothing, hence the null-safe call.
            window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
            // A dimAmount of -1 leaves the window's current dim unchanged.
            if (builder.dimAmount != -1f) window.setDimAmount(builder.dimAmount)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        builder.dismissListener?.onDismiss(dialog)
    }
}
