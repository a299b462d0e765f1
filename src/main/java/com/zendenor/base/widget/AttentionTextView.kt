/*
 * Renders a follow button for another user and lets a tap change the follow relation. bind or
 * bind2 stores the target user id and status, then picks the text, color and background. A tap
 * sends that stored id to CommonViewModel.attention. A successful reply is fed back through bind
 * and posted to the "attention_event" channel of LiveEventBus. setWhiteStyle must run before
 * binding for its backgrounds to take effect.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.R
import com.zendenor.base.bean.BaseEventAttentionBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getStr
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.LazyThreadSafetyMode

class AttentionTextView(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {
    /** 1未关注 2已关注 3互相关注 */
    private var mStatus = 0
    private var userId = ""

    /**
     * Resolves to null when the hosting context is not a ViewModelStoreOwner, and then taps send
     * no request. The view model is scoped to that owner, so views in the same activity share one
     * instance.
     */
    private val mViewModel by lazy(LazyThreadSafetyMode.NONE) {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it).get(CommonViewModel::class.java) }
    }

    private var whiteStyle = false
    /**
     * These getters are read only when bind or bind2 runs, so changing whiteStyle does not restyle
     * a view that is already bound.
     */
    private val attentionBg get() = if (whiteStyle) R.drawable.bg_border_c14_r14_c11 else R.drawable.bg_border_c14_r14
    /**
     * Mutual follow uses the same drawable as one-way follow; only the text differs.
     */
    private val mutualAttentionBg get() = attentionBg
    private val unAttentionBg get() = if (whiteStyle) R.drawable.bg_border_c1_r14_c11 else R.drawable.bg_border_c1_r14

    private var attenTionFlag = false

    init {
        // Starts with the non-white unfollowed background before any bind, even if setWhiteStyle
        // is called later.
        setBackgroundResource(R.drawable.bg_border_c1_r14)
        val topBottom = 4.dp
        val leftRight = 10.dp
        setPadding(leftRight, topBottom, leftRight, topBottom)
        setTriggerDelay(600L)
        setOnClickListener {
            // The request goes out only when clickEnable() returns true and a view model exists.
            // It uses the userId from the last bind, which is empty before any bind.
            if (clickEnable()) mViewModel?.attention(userId)?.observe {
                if (it.success) {
                    // A success with null data changes nothing; otherwise the returned status
                    // replaces the local one.
                    it.data?.also { result ->
                        bind(result.attentionStatus, userId)
                        // Posted after rebinding, carrying the same status and user id that were
                        // passed to bind.
                        LiveEventBus.get<BaseEventAttentionBean>("attention_event")
                            .post(BaseEventAttentionBean(result.attentionStatus, userId))
                    }
                }
            }
        }
    }

    /**
     * Stores the status and id even when the view ends up hidden, so a later tap still targets
     * this userId.
     */
    fun bind(status: Int, userId:String) {
        mStatus = status
        this.userId = userId
        // Hides the button for an empty id and for the id of BaseConfig.userId, compared as a
        // string; for example, userId "42" with BaseConfig.userId 42 is hidden.
        if (userId == BaseConfig.userId.toString() || userId.isEmpty() ) {
            setVisibility(GONE)
        } else {
            LogUtils.d("nowUserId", userId)
            LogUtils.d("MyUserId", BaseConfig.userId.toString())
            LogUtils.d("MyStatus", status.toString())
            setVisibility(VISIBLE)
            // Status 1 shows the follow prompt in c1 with the unfollowed background. Statuses 2
            // and 3 use c17 with the followed background. Any other value, such as 0, hides the
            // view.
            when (status) {
                1 -> {
                    text = getStr(R.string.base_common_attention)
                    setTextColor(resources.getColor(R.color.c1))
                    setBackgroundResource(unAttentionBg)
                    setTextSizeSp(12F)
                }

                2 -> {
                    text = getStr(R.string.base_common_already_attention)
                    setTextColor(resources.getColor(R.color.c17))
                    setBackgroundResource(attentionBg)
                    setTextSizeSp(12F)

                }

                3 -> {
                    text = getStr(R.string.base_common_each_attention)
                    setTextColor(resources.getColor(R.color.c17))
                    setBackgroundResource(mutualAttentionBg)
                    setTextSizeSp(12F)
                }
                else -> setVisibility(GONE)
            }
        }
    }

    /**
     * Renders exactly as bind does, but also sets attenTionFlag to true, and it stays true through
     * later bind calls.
     */
    fun bind2(status: Int, userId:String) {
        mStatus = status
        this.userId = userId
        attenTionFlag = true
        if (userId == BaseConfig.userId.toString() || userId.isEmpty()) {
            setVisibility(GONE)
        } else {
            LogUtils.d("nowUserId", userId)
            LogUtils.d("MyUserId", BaseConfig.userId.toString())
            LogUtils.d("MyStatus", status.toString())
            setVisibility(VISIBLE)
            when (status) {
                1 -> {
                    text = getStr(R.string.base_common_attention)
                    setTextColor(resources.getColor(R.color.c1))
                    setBackgroundResource(unAttentionBg)
                    setTextSizeSp(12F)
                }

                2 -> {
                    text = getStr(R.string.base_common_already_attention)
                    setTextColor(resources.getColor(R.color.c17))
                    setBackgroundResource(attentionBg)
                    setTextSizeSp(12F)

                }

                3 -> {
                    text = getStr(R.string.base_common_each_attention)
                    setTextColor(resources.getColor(R.color.c17))
                    setBackgroundResource(mutualAttentionBg)
                    setTextSizeSp(12F)
                }
                else -> setVisibility(GONE)
            }
        }
    }
    /**
     * Only switches which drawables the next bind or bind2 uses, so call it before binding.
     */
    fun setWhiteStyle() {
        whiteStyle = true
    }
}
