/*
 * Shows the birthday picker dialog when the row is tapped. The dialog is tagged with its class
 * name so an earlier instance can be found and removed. A chosen time is stored in the activity's
 * birthDay and shown in tvBirthday as yyyy-MM-dd. The current birthDay is passed in as
 * historyDate.
 */
package com.zendenor.user.ui

import android.view.View
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.base.dialog.ChooseBirthdayDialog
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class ShowDialogClickListener(
    private val view:View,
    private val aty:UserInfoAty
)  : View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.clickEnable()){
            (v as ClaRoundLinearLayout).let{
                val tag = ChooseBirthdayDialog::class.java.simpleName
                // Drop an instance left over under the same tag before showing a new one
                val fragment = aty.supportFragmentManager.findFragmentByTag(tag) as? ChooseBirthdayDialog
                if (fragment != null) {
                    val transaction = aty.supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
                // commit() runs asynchronously, so a just-removed dialog can still report isAdded
                // here, and then this tap shows nothing; a finishing activity also shows nothing.
                if (!aty.isFinishing && fragment?.isAdded != true) {
                    hideKeyboard(aty)
                    ChooseBirthdayDialog(
                        selectTime = {
                            aty.birthDay = it
                            aty.tvBirthday.text = TimeUtil.timeFormat(it, "yyyy-MM-dd")
                            true
                        },
                        historyDate = aty.birthDay
                    ).show(aty.supportFragmentManager, tag)
                }
            }
        }
    }
}
