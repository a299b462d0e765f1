/*
 * Fills the header of a topic article details page (author name, avatar, time, follow button,
 * topic label and content) from a CommentBean plus optional extra data. The init block inflates
 * the layout and wires the click handlers once. Those handlers read the fields that bind sets, so
 * a tap before bind passes an empty id.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.topic.R
import com.zendenor.topic.ui.TopicArticleDetailsBean
import com.zendenor.topic.ui.TopicDetailsAty
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getResString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setAllOnClickListener
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

class TopicArticleDetailsTopView(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    /**
     * Both fields are written only by bind and read when a click happens, so taps always use the
     * most recently bound data.
     */
    private var bean: CommentBean? = null
    private var mExtra: TopicArticleDetailsBean? = null

    init {
        View.inflate(context, R.layout.topic_article_details_top_view, this)
        // Sets horizontal padding only; the vertical padding stays at zero.
        val hor = 12.dp
        setPadding(hor, 0, hor, 0)
        findViewById<TextView>(R.id.tvTopic).let { text ->
            // Ignore repeated clicks within the trigger delay
            text.setTriggerDelay(600L)
            text.setOnClickListener {
                if (text.clickEnable()) {
                    TopicDetailsAty.start(
                        context, bean?.businessId ?: ""
                    )
                }
            }
        }
        findViewById<Group>(R.id.headGroup).setAllOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                // Opens the user home for the extra's userId, falling back to an empty id when no
                // extra was bound.
                RouterJump.toUserHome(context, mExtra?.userId ?: "")
            }
        })
    }

    fun bind(bean: CommentBean, extra: TopicArticleDetailsBean?) {
        this.bean = bean
        mExtra = extra

        findViewById<TextView>(R.id.tvName).text = bean.createdName

        // The placeholder and error images are the same default head, so a loading, missing or
        // failing avatar shows one fallback.
        findViewById<ShapeableImageView>(R.id.ivHeader).load(bean.createdAvatar) {
            placeholder(R.mipmap.ic_common_head_defalut)
            error(R.mipmap.ic_common_head_defalut)
        }
        findViewById<TextView>(R.id.tvTime).text = "${extra?.timeDesc ?: ""}"
        // When extra is null, the follow state falls back to 0.
        findViewById<AttentionTextView>(R.id.tvAttention).bind(extra?.attentionStatus ?: 0, "${extra?.userId}")
        // A null extra formats the topic prefix with an empty business name.
        findViewById<TextView>(R.id.tvTopic).text = getResString(R.string.topic_prefix_title, extra?.businessName ?: "")
        findViewById<LinearLayoutImageViews>(R.id.tvContent).bindComment(bean)
    }
}
