/*
 * Configures the gender options picker with a title, the fragment's gender list and a
 * GenderPickerResultHandler that writes the choice back.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.GenderEntity
import com.zendenor.base.utils.OptionsPickerBean
import com.zendenor.employee.management.R
import com.zendenor.utils.app.s

internal class GenderPickerSetup(private val fragment: NewEmployeesFragment) :
    Function1<OptionsPickerBean<GenderEntity>, Unit> {

    override fun invoke(picker: OptionsPickerBean<GenderEntity>) {
        with(picker) {
            title = s(R.string.employee_management_please_select_gander)
            // The picked index is looked up in genderList again, so it must still match these
            // items when the result arrives.
            options1Items = fragment.genderList
            result = GenderPickerResultHandler(fragment)
        }
    }
}
