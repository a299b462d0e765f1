package com.zendenor.employee.management.ui.fragment

internal class GenderPickerResultHandler(private val fragment: NewEmployeesFragment) :
    Function3<Int, Int, Int, Unit> {

    override fun invoke(p1: Int, p2: Int, p3: Int) {
        // An out-of-range index gives null, clearing both the gender id and label.
        val gender = fragment.genderList.getOrNull(p1)
        fragment.genderId = gender?.id
        fragment.genderView.text = gender?.name
    }
}
