/*
 * Profile stats strip that shows release, attention and fans counts, where each cell opens a page
 * for the bound user. The constructor inflates the layout and wires the three click listeners
 * once. bind later supplies the counts and the userId that those listeners read when clicked, so a
 * click targets whichever user was bound last. setTextColorStyle is an optional recolouring step.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.expand
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay

class AttentionInfoView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    companion object {
        /**
         * Type codes passed to launchFansFocusAty: "1" opens the attention list and "2" the fans
         * list.
         */
        const val TYPE_ATTENTION = "1"
        const val TYPE_FANS = "2"
    }

    /**
     * The listeners read this when clicked rather than capturing it at init, so bind can retarget
     * them after they are wired.
     */
    private var userId: String = ""

    init {
        inflate(context, R.layout.base_view_attention_info, this)
        findViewById<LinearLayout>(R.id.llRelease).expand(dpToPx(20), dpToPx(20))
        findViewById<LinearLayout>(R.id.llAttention).expand(dpToPx(20), dpToPx(20))
        findViewById<LinearLayout>(R.id.llFans).expand(dpToPx(20), dpToPx(20))
        findViewById<LinearLayout>(R.id.llRelease).apply {
            triggerDelay = 600
            setOnClickListener {
                if (this.clickEnable()) {
                    RouterJump.launchTopicPersonalPage(context, userId, true)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llAttention).apply {
            triggerDelay = 600
            setOnClickListener {
                if (this.clickEnable()) {
                    RouterJump.launchFansFocusAty(context, userId, TYPE_ATTENTION, true)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llFans).apply {
            triggerDelay = 600
            setOnClickListener {
                if (this.clickEnable()) {
                    RouterJump.launchFansFocusAty(context, userId, TYPE_FANS, true)
                }
            }
        }
    }

    /**
     * A null count displays as "0". The parameters come fans first, which differs from the
     * release, attention, fans order of the assignments below.
     */
    fun bind(fans: String?, release: String?, attention: String?, userId: String) {
        this.userId = userId
        findViewById<TextView>(R.id.tvRelease).text = release ?: "0"
        findViewById<TextView>(R.id.tvAttention).text = attention ?: "0"
        findViewById<TextView>(R.id.tvFans).text = fans ?: "0"
    }

    /**
     * Makes the counts black and their labels c4. Nothing in this class restores the earlier
     * colours.
     */
    fun setTextColorStyle() {
        findViewById<TextView>(R.id.tvRelease).setTextColor(getResColor(R.color.black))
        findViewById<TextView>(R.id.tvAttention).setTextColor(getResColor(R.color.black))
        findViewById<TextView>(R.id.tvFans).setTextColor(getResColor(R.color.black))

        findViewById<TextView>(R.id.tvFansDesc).setTextColor(getResColor(R.color.c4))
        findViewById<TextView>(R.id.tvAttentionDesc).setTextColor(getResColor(R.color.c4))
        findViewById<TextView>(R.id.tvReleaseDesc).setTextColor(getResColor(R.color.c4))
    }
}
