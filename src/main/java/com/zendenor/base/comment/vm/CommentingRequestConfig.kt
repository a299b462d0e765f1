/*
 * Applies loading settings to a comment request builder whose result is a FlagIdBean: it passes
 * the caller's showLoading flag, takes the loading text from a string resource, and turns
 * cancelable off.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

/**
 * 配置通用的 loading
 */
class CommentingRequestConfig(private val showLoading: Boolean) :
    (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {

    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.showLoading(showLoading)
        // The text is read from resources on every invoke, not cached in a field.
        builder.loadingText(getString(R.string.base_commenting_loading_text))
        builder.cancelable(false)
    }
}
