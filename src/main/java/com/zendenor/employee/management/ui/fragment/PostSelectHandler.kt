/*
 * Applies a post choice; a null post clears both the stored post and its label.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.PostEntity

internal class PostSelectHandler(private val fragment: NewEmployeesFragment) :
    Function1<PostEntity?, Unit> {

    override fun invoke(post: PostEntity?) {
        fragment.selectedPost = post
        fragment.postView.text = post?.name
    }
}
