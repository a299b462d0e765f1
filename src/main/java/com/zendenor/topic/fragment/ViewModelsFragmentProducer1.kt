/*
 * Returns the fragment it was built with on every call, as a no-argument producer.
 */
package com.zendenor.topic.fragment

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer1(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
