/*
 * Turns a layout and a bind callback into a full-width bottom dialog with a transparent window
 * background, built through BaseDialog.Builder.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.zendenor.base.R

/**
 * 以布局创建的底部弹框，视图创建后回调[bind]
 */
class CommonDialog(
    @LayoutRes private val layoutRes: Int,
    private val bind: (dialog: DialogFragment, view: View, helper: DialogViewHelper) -> Unit,
) {

    /**
     * Each call builds a new builder and so a new dialog. It returns the result of showInActivity,
     * which may be null.
     */
    fun show(context: Context): BaseDialog? =
        BaseDialog.Builder(context)
            .setViewLayoutRes(layoutRes)
            .setFullWidth()
            .setWindowBackgroundColor(R.color.transparent)
            .setOnBindViewHolderListener(bind)
            .showInActivity(DialogType.BOTTOM)
}
