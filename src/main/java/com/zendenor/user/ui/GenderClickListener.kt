/*
 * Opens the options picker when the gender row is tapped; GenderPickerLambda supplies the title,
 * the two choices and the result handler.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.LinearLayout
import com.zendenor.base.utils.OptionsPickerUtils
import com.zendenor.utils.ui.clickEnable

class GenderClickListener(
    private val view:View,
    private val aty:UserInfoAty
)  : View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.clickEnable()){
            (v as LinearLayout)
            OptionsPickerUtils.show(GenderPickerLambda(aty))
        }
    }
}
