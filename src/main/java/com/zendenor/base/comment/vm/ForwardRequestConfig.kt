package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean

class ForwardRequestConfig(private val showLoading: Boolean) :
    (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {

    /**
     * Loading visibility follows the constructor flag. The fixed text and non-cancelable setting
     * apply either way.
     */
    override fun invoke(requestBaseByFlow: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        requestBaseByFlow.showLoading(showLoading)
        requestBaseByFlow.loadingText("转发中")
        requestBaseByFlow.cancelable(false)
    }
}
