/*
 * Bottom-anchored dialog that shows a text handed to newInstance and closes from an icon. The text
 * travels in the arguments Bundle and is read lazily, and the close icon first notifies the
 * optional listener, then dismisses.
 */
package com.zendenor.form.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.form.R
import com.zendenor.utils.dialog.BaseDialog

class HbOrderDialog : BaseDialog(Gravity.BOTTOM) {

    companion object {
        private const val KEY_TEXT = "key_text"

        /**
         * Builds the dialog with the text stored under KEY_TEXT, where textReson reads it back on
         * first use.
         */
        fun newInstance(text: String) = HbOrderDialog().apply {
            arguments = Bundle().apply { putString(KEY_TEXT, text) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_hborder
    private val textReson by lazy { arguments?.getString(KEY_TEXT) }

    private var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textViewCancle: ImageView = view.findViewById<ImageView>(R.id.textViewCancle)
        val  textView=view.findViewById<TextView>(R.id.base_work_order_textview2)

        // 触控关闭按钮
        textViewCancle.setOnClickListener {
            // The listener runs before dismiss; with no listener set, the icon only dismisses.
            dialogListener?.onDialogCloseButtonClick()
            dismiss()
        }
        // Shows the text passed to newInstance.
        textView.setText(textReson)
    }


    interface DialogListener {
        fun onDialogCloseButtonClick()
    }
}
