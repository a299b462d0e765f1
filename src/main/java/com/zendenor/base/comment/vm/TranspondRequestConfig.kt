/*
 * Configures a RequestBuilder for a FlagIdBean request. showLoading is passed through, while the
 * loading text and the non-cancelable setting are fixed.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean

class TranspondRequestConfig(
    private val showLoading: Boolean,
) : (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.apply {
            setShowLoading(showLoading)
            // A hard-coded literal, unlike the string resource used in SendCommentRequestConfig.
            setLoadingText("转发中")
            setLoadingCancelable(false)
        }
    }
}
