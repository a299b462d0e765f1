/*
 * Lazily supplies the host activity's default ViewModel factory to a fragment, as a callable
 * function object.
 */
package com.zendenor.rental.ui.freagment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ArticleListFragmentActivityFactory(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is detached, so invoke
        // only after attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
