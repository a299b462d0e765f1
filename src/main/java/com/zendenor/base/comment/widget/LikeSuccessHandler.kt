/*
 * Only when the request succeeds and its flag data is true does it mark the view liked and then
 * run its success callback.
 */
package com.zendenor.base.comment.widget

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean

class LikeSuccessHandler(val likeTextView: LikeTextView) : Function1<Resource<FlagBean>, Unit> {

    override fun invoke(resource: Resource<FlagBean>) {
        if (resource.success && resource.data?.flag == true) {
            likeTextView.like()
            likeTextView?.onLikeSuccess?.invoke()
        }
    }
}
