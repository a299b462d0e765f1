/*
 * Configures a RequestBuilder for a request that returns a FlagIdBean. The caller chooses whether
 * loading is shown, while the loading text and the cancel setting are fixed here.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.R
import com.zendenor.utils.app.getResString

class SendCommentRequestConfig(
    private val showLoading: Boolean,
) : (RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) -> Unit {

    override fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>) {
        builder.apply {
            setShowLoading(showLoading)
            // The text is read from a string resource each time the config is applied.
            setLoadingText(getResString(R.string.base_commenting_loading_text))
            // Always passes false, whatever showLoading is.
            setLoadingCancelable(false)
        }
    }

}
