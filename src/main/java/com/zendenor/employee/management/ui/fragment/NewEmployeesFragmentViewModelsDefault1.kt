/*
 * Returns the fragment passed at construction on every call, with no lookup or lifecycle check.
 */
package com.zendenor.employee.management.ui.fragment

import androidx.fragment.app.Fragment

internal class NewEmployeesFragmentViewModelsDefault1(
    private val fragment: Fragment
) : Function0<Fragment> {
    public override fun invoke(): Fragment = fragment
}
