/*
 * Always returns the same fragment given at construction, so it can serve as a lazy owner
 * supplier.
 */
package com.zendenor.user.ui

import androidx.fragment.app.Fragment

/**
 * ViewModelOwnerProducer
 * 用于 Kotlin 委托机制，延迟获取 ViewModelStoreOwner
 */
class ViewModelOwnerProducer(private val viewModelFragment: Fragment) : () -> Fragment {
    override fun invoke() = viewModelFragment
}
