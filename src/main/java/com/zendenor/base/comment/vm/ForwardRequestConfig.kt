/*
 * Sets the same three builder options as CommentingRequestConfig for forward requests, but the
 * loading text is a fixed literal rather than a string resource.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean

class ForwardRequestConfig(private val showLoading: Boolean) :
    (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {

    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.showLoading(showLoading)
        builder.loadingText("转发中")
        builder.cancelable(false)
    }
}
