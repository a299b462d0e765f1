/*
 * When tapped, opens ModifyUserNameAty, passing 1 and the name currently displayed in tvUserName.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.LinearLayout
import com.zendenor.utils.ui.clickEnable

class ModifyNameClickListener(
    private val view:View,
    private val aty:UserInfoAty
)  : View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.clickEnable()){
            (v as LinearLayout)
            ModifyUserNameAty.start(aty, 1, aty.tvUserName.text.toString())
        }
    }
}
