/*
 * Applies the gender picker's choice, using only the first column index; an out-of-range index
 * clears both id and label.
 */
package com.zendenor.employee.management.ui.fragment

internal class GenderPickerResultHandler(private val fragment: NewEmployeesFragment) :
    Function3<Int, Int, Int, Unit> {

    override fun invoke(options1: Int, options2: Int, options3: Int) {
        val gender = fragment.genderList.getOrNull(options1)
        fragment.genderId = gender?.id
        fragment.genderView.text = gender?.name
    }
}
