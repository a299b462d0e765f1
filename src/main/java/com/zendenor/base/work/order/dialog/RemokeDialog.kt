/*
 * Bottom-aligned dialog that shows a reason text given to newInstance and a close image. Tapping
 * the image calls the listener set through setDialogListener, if there is one, and then dismisses
 * the dialog.
 */
package com.zendenor.base.work.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.work.order.R
import com.zendenor.utils.dialog.BaseDialog

/**
 * The reason text is kept in the arguments, so a re-created dialog shows it again, and is shown in
 * base_work_order_textview2.
 */
class RemokeDialog : BaseDialog(Gravity.BOTTOM) {

    companion object {
        private const val KEY_TEXT_REASON = "key_text_reason"

        fun newInstance(textReason: String) = RemokeDialog().apply {
            arguments = Bundle().apply { putString(KEY_TEXT_REASON, textReason) }
        }
    }

    /**
     * Read once, on first use; missing arguments or a missing key give an empty string.
     */
    private val textReson: String by lazy { arguments?.getString(KEY_TEXT_REASON).orEmpty() }

    interface DialogListener {
        fun onDialogCloseButtonClick()
    }

    /**
     * The listener is a plain field and is not kept in the arguments, so a re-created dialog has
     * none until this is called again.
     */
    fun setDialogListener(listener: DialogListener) {
        this.dialogListener = listener
    }
    private var dialogListener: DialogListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_remoke
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mTextViewCancel = view.findViewById<ImageView>(R.id.textViewCancle)
        val mTextViewReason = view.findViewById<TextView>(R.id.base_work_order_textview2)
        mTextViewCancel.setOnClickListener { view: View ->
            onCancelClick(
                this,
                view
            )
        }
        mTextViewReason.text = textReson


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCancelClick(
        dialog: RemokeDialog,
        view: View,
    ) {
        // The listener hears about the close before dismiss runs; with no listener, the dialog
        // still closes.
        val listener: DialogListener? = dialog.dialogListener

        listener?.onDialogCloseButtonClick()
        dialog.dismiss()
    }
}
