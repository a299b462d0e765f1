/*
 * Applies the same settings as CommentLoadingRequestConfig, including the same commenting loading
 * text resource: the constructor's cancelable flag, that loading text, and no error display from
 * the builder.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

class FollowLoadingRequestConfig(
    private val cancelable: Boolean
) : (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.setCancelable(cancelable)
        builder.setLoadingText(getString(R.string.base_commenting_loading_text))
        builder.setShowError(false)
    }
}
