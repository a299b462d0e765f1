package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.PostEntity

internal class PostSelectHandler(private val fragment: NewEmployeesFragment) :
    Function1<PostEntity?, Unit> {

    override fun invoke(p1: PostEntity?) {
        // Null clears both the stored post and its label.
        fragment.selectedPost = p1
        fragment.postView.text = p1?.name
    }
}
