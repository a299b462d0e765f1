/*
 * A singleton result handler for comment-list resources that ignores every value it gets, so
 * results cause no further work.
 */
package com.zendenor.activity.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

internal object ResourceConsumer : (Resource<ListResponse<CommentBean>>) -> Unit {
    override fun invoke(it: Resource<ListResponse<CommentBean>>) {}
}
