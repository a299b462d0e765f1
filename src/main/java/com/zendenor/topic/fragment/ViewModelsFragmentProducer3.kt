/*
 * A no-argument producer that hands back the same constructor-supplied fragment on each call.
 */
package com.zendenor.topic.fragment

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer3(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
