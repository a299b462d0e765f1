/*
 * Handles the join-group dialog's callbacks. The confirm button starts a coroutine through
 * LifecycleLauncher with the activity, which sends the typed text and the group id to joinGroup on
 * the comment view model.
 */
package com.zendenor.topic.ui

import com.zendenor.base.utils.LifecycleLauncher

class GroupPageActivityDialogListener(
    private val activity: GroupPageActivity,
    private val groupId: String,
    private val dialog: com.zendenor.topic.dialog.MyCustomDialog2
) : com.zendenor.topic.dialog.MyCustomDialog2.DialogListener {
    override fun onDialogButtonClick(inputText: String) {
        LifecycleLauncher.LifecycleLauncherHelper.lifeLaunch(activity) {
            val response = GroupPageActivity.getCommentViewModel(activity).joinGroup(groupId, inputText)
            // Only a successful response with non-null data runs the join-success step and
            // dismisses the dialog. Otherwise the dialog stays open.
            if (response.success && response.data != null) {
                GroupPageActivity.onJoinSuccess(activity)
                dialog.dismiss()
            }
        }
    }

    /**
     * The close button triggers no action from this listener.
     */
    override fun onDialogCloseButtonClick() {
    }
}
