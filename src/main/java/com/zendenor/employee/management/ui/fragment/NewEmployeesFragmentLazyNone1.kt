/*
 * Returns BaseConfig.GENDER_LIST each time it is invoked.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.config.BaseConfig

internal class NewEmployeesFragmentLazyNone1 : Function0<List<Int>> {
    public override fun invoke(): List<Int> = BaseConfig.GENDER_LIST
}
