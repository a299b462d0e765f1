/*
 * When invoked, it asks the activity to load its comment list, passing false.
 */
package com.zendenor.activity.ui

internal class RefreshAction(val activity: InformationDetailsAty) : Function0<Unit> {
    override fun invoke() {
        activity.loadCommentList(false)
    }
}
