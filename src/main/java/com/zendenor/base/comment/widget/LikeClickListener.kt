/*
 * Handles taps on a like widget: once the target's click gate allows it, a logged-out user is sent
 * to login, an already-liked view is ignored, and otherwise a like request is sent through the
 * view's view model.
 */
package com.zendenor.base.comment.widget

import android.view.View
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.utils.ui.clickEnable

class LikeClickListener(
    private val target: View,
    private val likeTextView: LikeTextView

) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (target.clickEnable()) {
            // The clicked view must be the LikeTextView this listener was set on
            view as LikeTextView
            if (!BaseConfig.isLogin) {
                Utils.toLoginAndReturnPage()
                return
            }
            if (likeTextView.liked) {
                return
            }
            // A missing type is sent as 0 and a missing id as an empty string; if the view model
            // is null, no request is sent.
            likeTextView.viewModel?.like(
                likeTextView.bean.type ?: 0, likeTextView.bean.id ?: "",
                likeTextView.bean.businessId, likeTextView.bean.businessType, likeTextView.bean.discussId
            )?.observe(LikeSuccessHandler(likeTextView))
        }
    }
}
