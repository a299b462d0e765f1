/*
 * Configures a request builder for a comment request: it applies the cancelable flag fixed at
 * construction, sets the commenting loading text, and turns off the builder's own error display.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

class CommentLoadingRequestConfig(
    private val cancelable: Boolean
) : (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.setCancelable(cancelable)
        builder.setLoadingText(getString(R.string.base_commenting_loading_text))
        builder.setShowError(false)
    }
}
