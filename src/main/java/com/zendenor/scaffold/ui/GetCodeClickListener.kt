/*
 * Handles taps on the get-code button by storing the phone field's text on the activity. It starts
 * the countdown on textViewGetCode only when that stored text is exactly 11 characters long;
 * otherwise it shows a toast asking for a correct phone number.
 */
package com.zendenor.scaffold.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.utils.ui.clickEnable

class GetCodeClickListener(
    private val safeView: View,
    private val activity: MainActivity,
    private val phoneEdit: EditText,
    private val textViewGetCode: TextView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // clickEnable on safeView gates every tap; when it returns false, the click does nothing.
        if (clickEnable(safeView)) {
            val textView2 = view as TextView
            MainActivity.updatePhonetext(activity, phoneEdit.getText().toString())
            // The length check uses the activity's stored copy rather than the EditText directly.
            val phonetext: CharSequence = MainActivity.getPhonetextOf(activity)
            // A phone number must be exactly 11 digits
            if (phonetext == null || phonetext.length == 0 || MainActivity.getPhonetextOf(activity).length != 11) {
                ToastUtils.showShort("请正确输入手机号")
            } else {
                MainActivity.callStartCountdown(activity, textViewGetCode)
            }
        }
    }
}
