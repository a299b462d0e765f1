/*
 * Supplies loading-indicator settings for CommentService requests whose response is BaseData
 * wrapping FlagIdBean.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

/**
 * Only showLoading varies the result: the indicator always shows the commenting text and cannot be
 * cancelled.
 */
fun commentFollowsRequestConfig(
    showLoading:Boolean
):RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>.() -> Unit = {
    enableLoading(showLoading)
    loadingText(getString(R.string.base_commenting_loading_text))
    loadingCancelable(false)
}
