/*
 * Opens the gender picker when clicked: if clickView.clickEnable() allows it, it hides the host's
 * keyboard, then hands a GenderPickerSetup built on the fragment to OptionsPickerUtils.show.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.OptionsPickerUtils
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class ActionClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvGender = view as TextView
            fragment.hostContext().hideKeyboard()
            OptionsPickerUtils.show(GenderPickerSetup(fragment))
        }
    }

}
