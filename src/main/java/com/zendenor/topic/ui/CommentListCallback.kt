/*
 * Singleton callback for a comment-list page result; its body is empty, so every result is
 * ignored.
 */
package com.zendenor.topic.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

object CommentListCallback : (Resource<ListResponse<CommentBean>>) -> Unit {
    override fun invoke(result: Resource<ListResponse<CommentBean>>) {
    }
}
