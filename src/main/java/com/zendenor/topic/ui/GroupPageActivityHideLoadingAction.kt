/*
 * Turns the activity's loading state off by passing false to GroupPageActivity.setLoading.
 */
package com.zendenor.topic.ui

class GroupPageActivityHideLoadingAction(private val activity: GroupPageActivity) {
    fun invoke() {
        GroupPageActivity.setLoading(activity, false)
    }
}
