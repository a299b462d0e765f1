/*
 * Shows a dialog built on BaseDialog with Gravity.BOTTOM and the dialog_ruzuxuzhi layout. It
 * writes the texts body and the optional showTitle into two text views and closes itself from a
 * close image. Views are looked up in onViewCreated, so the layout is already inflated when the
 * values are set.
 */
package com.zendenor.topic.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.topic.R
import com.zendenor.utils.dialog.BaseDialog

class RuduixuzhiDialog(
    private val texts: String?, private val showTitle: String? = null,
) : BaseDialog(Gravity.BOTTOM) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_ruzuxuzhi
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvContent = view.findViewById<TextView>(R.id.editText)
        val tvEnterpriseTextView = view.findViewById<TextView>(R.id.enterprise_textview39)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener {
            dismiss()
        }
        // Both values are written once, at view creation; a null texts or showTitle leaves that
        // view empty.
        tvContent.text = texts
        tvEnterpriseTextView.text = showTitle

    }
}
