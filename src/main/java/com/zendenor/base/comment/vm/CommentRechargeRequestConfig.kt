/*
 * Sets the same loading behaviour as the flow config: the indicator carries the commenting text
 * and cannot be cancelled.
 */
package com.zendenor.base.comment.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.utils.app.getString

internal class CommentRechargeRequestConfig(private val flag:Boolean) {

    operator fun invoke(builder: RequestBuilder<CommentService, BaseData<FlagIdBean>, FlagIdBean>){
        // When flag is false, no loading indicator is requested.
        builder.setShowLoading(flag)
        builder.setLoadingText(getString(R.string.base_commenting_loading_text))
        builder.setLoadingCancelable(false)
    }
}
