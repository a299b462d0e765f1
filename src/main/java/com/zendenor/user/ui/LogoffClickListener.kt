/*
 * Opens an account logoff screen when tapped: custom builds go to /user/LogoffCqcyAty, and every
 * other build goes to /user/LogoffAty.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.TextView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable

class LogoffClickListener(
    private val view:View
)  : View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.clickEnable()){
            (v as TextView)
            if(IBaseHelper.isCustomBuild()){
                ARouterUtil.navigate("/user/LogoffCqcyAty")
            }else{
                ARouterUtil.navigate("/user/LogoffAty")
            }
        }
    }
}
