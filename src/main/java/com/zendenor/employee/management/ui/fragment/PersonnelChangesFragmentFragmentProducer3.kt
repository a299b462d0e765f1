package com.zendenor.employee.management.ui.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

// Owner producer for viewModels(): hands back the fragment itself
class PersonnelChangesFragmentFragmentProducer3(
    private val fragment: Fragment
) : Lambda<Fragment>(0), () -> Fragment {

    /**
     * Always the fragment passed in, so that fragment owns the resulting ViewModel.
     */
    override fun invoke(): Fragment = fragment

}
