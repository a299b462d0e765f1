/*
 * A no-argument callback that switches the owning fragment's loading state off.
 */
package com.zendenor.topic.fragment

class HideLoadingAction(private val fragment: MyJoinFragment) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        MyJoinFragment.setLoading(fragment, false)
    }
}
