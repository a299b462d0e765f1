/*
 * Centered dialog, built from layout dingbutanchu, with two text buttons: one dismisses the dialog
 * and the other forwards the click to a caller-supplied OnSeeXieyiClickListeners. The listener is
 * read when the click happens, so it may be set before or after the view exists, and each click
 * acts only when clickEnable() returns true.
 */
package com.zendenor.utils.photo

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.utils.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class QuanxianTitleDialog : BaseDialog(Gravity.CENTER) {

    /**
     * Stays null until setOnSeeXieyiClickListener is called, and the safe call on click turns any
     * earlier tap into a no-op.
     */
    private   var onSeeXieyiClickListener2: OnSeeXieyiClickListeners? = null

    override fun getLayoutRes()=R.layout.dingbutanchu


    // 添加方法来设置监听器
    fun setOnSeeXieyiClickListener(listener: OnSeeXieyiClickListeners) {
        onSeeXieyiClickListener2 = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelButton = view.findViewById<TextView>(R.id.textViewTuichu)
        val seeXieyiButton = view.findViewById<TextView>(R.id.textViewSeeXieyi222)
        cancelButton.setTriggerDelay(600)
        cancelButton.setOnClickListener {
            if (cancelButton.clickEnable()) {
                // dialog is nullable, so the safe call makes dismissal do nothing when no dialog
                // is attached.
                dialog?.dismiss()
            }
        }
        seeXieyiButton.setTriggerDelay(600)
        seeXieyiButton.setOnClickListener {
            if (seeXieyiButton.clickEnable()) {
                onSeeXieyiClickListener2?.onSeeXieyiClick()
            }
        }
    }

    interface OnSeeXieyiClickListeners {
        fun onSeeXieyiClick()
    }
}
