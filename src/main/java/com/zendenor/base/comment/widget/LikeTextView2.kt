/*
 * A like button text view: bind2 loads a count string, the liked state, a comment id and a follow
 * flag. When the user is logged in and the view is not yet liked, a click sends a like request
 * through CommentViewModel in the view's lifecycle scope. On a successful reply that carries data,
 * it runs onLikeSuccess, posts true on the IS_LIKE_TRUE bus channel and switches to the liked look
 * through like(). bind2 must run before a click, or the request goes out with an empty comment id.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.comment.R
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.expand
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class LikeTextView2(context: Context, attr: AttributeSet? = null) :
    AppCompatTextView(context, attr) {
    val bean = LikeBean()
    /**
     * This is null when the context is not a ViewModelStoreOwner, and then a click sends no
     * request.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[CommentViewModel::class.java]
        }
    }

    private var commentId = ""
    private var follow: Boolean? = false
    var onLikeSuccess: (() -> Unit)? = null

    private var commentLike = ""

    /**
     * Every assignment, including the false set in init, updates the text colour and the left
     * icon, so the look always follows the state.
     */
    private var like = false
        set(value) {
            field = value
            setTextColor(getColor(if (field) R.color.c1 else R.color.color_999999))
            setCompoundDrawablesWithIntrinsicBounds(
                if (field) R.mipmap.base_ic_common_like_selected else R.mipmap.base_ic_common_like_default,
                0,
                0,
                0
            )
        }

    init {
        compoundDrawablePadding = dp2px(8)
        textSize = 16f
        like = false
        expand(dp2px(15), dp2px(15))
        setTriggerDelay(600)
        setOnClickListener {
            if (it.clickEnable()) {
                if (!BaseConfig.isLogin()) {
                    Utils.toLoginAndReturnPage()
                } else if (!this.like) {
                    // If no lifecycle scope is found, the call is null and nothing launches.
                    getLifecycleScope()?.launch {
                        val flagBean = viewModel?.run {
                            // A null follow counts as not followed and likes through the comment
                            // endpoint; only true likes through the followed-content endpoint.
                            if (follow != true) {
                                likeComment(commentId)
                            } else {
                                likeFollowComment(commentId)
                            }
                        }
                        // Both a true success flag and non-null data are needed; a failed request
                        // leaves the state unchanged.
                        if (flagBean?.success == true && flagBean.data != null) {
                            onLikeSuccess?.invoke()
                            LiveEventBus.get<Boolean>("IS_LIKE_TRUE").post(true)
                            like()
                        }
                    }
                }
            }
        }
    }


    fun bind2(
        commentLike: String,
        isLike: Boolean,
        commontId: String,
        isFollow: Boolean? = false
    ) {
        this.follow = isFollow

        text = commentLike
        this.like = isLike
        commentId = commontId
        this.commentLike = commentLike
        LogUtils.e("commentLikesdasad", commentLike)
    }

    fun like() {
        // This guard keeps a liked view from reapplying its state and text.
        if (like) return
        like = true
        text = commentLike
    }
}
