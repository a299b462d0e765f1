/*
 * Stores the post picked in ChoosePostDialog on the fragment, shows its name in tvPost (cleared
 * when null) and re-evaluates the submit state.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.PostEntity

class PostSelectedLambda(
    private val fragment: PersonnelChangesFragment
) : (PostEntity?) -> Unit {

    override fun invoke(post: PostEntity?) {
        fragment.run {
            onPostSelected(post)
        }
    }

    private fun PersonnelChangesFragment.onPostSelected(post: PostEntity?) {
        selectedPost = post
        tvPost.text = post?.name
        updateSubmitState()
    }
}
