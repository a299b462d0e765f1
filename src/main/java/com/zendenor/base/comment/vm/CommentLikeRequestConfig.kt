/*
 * Returns a loading-indicator setup for CommentService requests that yield BaseData of FlagIdBean.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

/**
 * showLoading toggles the indicator alone; it reuses the commenting loading text and always blocks
 * cancelling.
 */
fun commentLikeRequestConfig(
    showLoading:Boolean
):RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>.() -> Unit = {
    enableLoading(showLoading)
    loadingText(getString(R.string.base_commenting_loading_text))
    loadingCancelable(false)
}
