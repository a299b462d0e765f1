package com.zendenor.employee.management.ui.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

// Owner producer for viewModels(): hands back the fragment itself
class PersonnelChangesFragmentFragmentProducer1(
    private val fragment: Fragment
) : Lambda<Fragment>(0), () -> Fragment {

    /**
     * Returns the same fragment instance on every call and never looks one up.
     */
    override fun invoke(): Fragment = fragment

}
