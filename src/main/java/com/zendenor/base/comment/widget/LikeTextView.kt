/*
 * Shows a like icon, text colour and count taken from its LikeBean: bind fills the bean and
 * redraws, clicks go through LikeClickListener, and like() switches to the liked look once a
 * request is confirmed.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.comment.R
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.utils.expand
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.colorValue
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class LikeTextView constructor(context: Context, attr: AttributeSet? = null) :
    AppCompatTextView(context, attr) {
    val bean = LikeBean()

    internal var liked = false
        private set
    /**
     * Resolved on first use, without locking, and only when the context is a ViewModelStoreOwner;
     * otherwise it stays null and clicks send no request.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(CommentViewModel::class.java)
        }
    }

    init {
        compoundDrawablePadding = 8.dp
        textSize = 16f
        setLikeState(false)
        expand(15.dp, 15.dp)
        setTriggerDelay(this, 600)
        setOnClickListener(LikeClickListener(this, this))
    }

    private fun setLikeState(isLiked: Boolean) {
        this.liked = isLiked
        setTextColor(if (isLiked) context.colorValue(R.color.c1) else context.colorValue(R.color.color_999999))
        setCompoundDrawablesWithIntrinsicBounds(if (isLiked) R.mipmap.base_ic_common_like_selected else R.mipmap.base_ic_common_like_default,0,0,0)
    }

    fun updateLikeText(isGoneLikeNum: Boolean? = false) {
        setLikeState(bean.isLike ?: false)
        if (isGoneLikeNum == true) {
            text = ""
        } else {
            text = bean.likeNum.toString()
        }
        setLikeState(liked)
    }

    fun bind(block: LikeBean.() -> Unit) {
        bean.block()
        updateLikeText(bean.isGoneLikeNum)
    }

    var onLikeSuccess: (() -> Unit)? = null
    /**
     * The liked guard stops a second confirmation from counting twice. For example, with likeNum 5
     * the text becomes "6", while bean.likeNum stays 5, so a later updateLikeText redraws from the
     * bean's values.
     */
    fun like() {
        if (liked) {
            return
        }
        setLikeState(true)
        setText((bean.likeNum?.plus(1)).toString())
    }
}
