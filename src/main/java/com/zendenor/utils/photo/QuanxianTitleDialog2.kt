/*
 * Centered dialog on layout dingbutanchu2 that mirrors QuanxianTitleDialog: one button dismisses,
 * the other calls a caller-supplied OnSeeXieyiClickListener, and each click acts only when
 * clickEnable() returns true. It also keeps a title and content string that setupTexts replaces
 * together.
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

class QuanxianTitleDialog2 : BaseDialog(Gravity.CENTER) {

    private  var onSeeXieyiClickListener: OnSeeXieyiClickListener? = null
    /**
     * Keeps this default string until setupTexts assigns a new one.
     */
    private var contentText:  String = "Default Content"


    private var titleText: String = "Default Title" // 标题文本属性


    override fun getLayoutRes() = R.layout.dingbutanchu2

    fun setupTexts(title: String, content: String) {
        titleText = title
        contentText = content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 正确获取子视图
        val cancelButton = view.findViewById<TextView>(R.id.textViewTuichu)
        val seeXieyiButton = view.findViewById<TextView>(R.id.textViewSeeXieyi)
        cancelButton.setTriggerDelay(600)
        cancelButton.setOnClickListener{
            if (cancelButton.clickEnable()) {
                // A null dialog makes this a no-op.
                dialog?.dismiss()
            }}

        seeXieyiButton.setTriggerDelay(600)
        seeXieyiButton.setOnClickListener {
            if (seeXieyiButton.clickEnable()) {
                // The listener is looked up at click time, so registering it after onViewCreated
                // still works, and with none registered the click is ignored.
                onSeeXieyiClickListener?.onSeeXieyiClick()
            }
        }
    }

    fun setOnSeeXieyiClickListener(listener: OnSeeXieyiClickListener) {
        onSeeXieyiClickListener = listener
    }

    interface OnSeeXieyiClickListener {
        fun onSeeXieyiClick()
    }
}
