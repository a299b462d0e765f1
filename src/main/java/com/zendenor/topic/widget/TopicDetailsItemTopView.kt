/*
 * A ConstraintLayout that inflates the topic-details top layout and fills it from a CommentBean:
 * the avatar, the creator's name, the content text, an optional title and a follow view. The
 * head-group click listener is registered once in init. It reads the bean field only when clicked,
 * so it always uses the most recently bound bean, and it does nothing before the first bind.
 * setContentMaxLine works on its own and only limits and truncates the content text.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.topic.R
import com.zendenor.utils.ImageLoader
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.setAllOnClickListener
import com.google.android.material.imageview.ShapeableImageView

class TopicDetailsItemTopView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.topic_details_item_top_view, this)
        findViewById<Group>(R.id.headGroup).let {
            it.setAllOnClickListener(object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    // The bean is null until bind runs, so an early click is ignored; createdBy is
                    // passed on in its string-template form.
                    bean?.let {
                        RouterJump.toUserHome(context, "${it.createdBy}")
                    }
                }
            })
        }
    }

    /**
     * This is declared after init but read only inside the click callback, which runs after
     * construction, so its initializer has already run by then.
     */
    private var bean : CommentBean? = null

    fun bind(bean: CommentBean) {
        this.bean = bean
        findViewById<ShapeableImageView>(R.id.ivHeader).let {
            ImageLoader.loadWithOptions(it, bean.createdAvatar) {
                placeholder(R.mipmap.ic_common_head_defalut)
                error(R.mipmap.ic_common_head_defalut)
            }
        }
        findViewById<TextView>(R.id.tvName).let {
            it.text = bean.createdName
        }
        findViewById<TextView>(R.id.tvContent).let {
            it.text = bean.content
        }
        // Both branches set visibility, so a later bind with no title hides a title left by an
        // earlier bind.
        if(!bean.topicOrConsultName.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvMainTitle).let {
                it.text = "${bean.topicOrConsultName}"
                it.visibility = View.VISIBLE
            }
        }else{
            findViewById<TextView>(R.id.tvMainTitle).let {
                it.visibility = View.GONE
            }
        }
        findViewById<AttentionTextView>(R.id.tvAttention).let {
            it.visibility = View.VISIBLE
            // A null attentionStatus is passed as 0.
            it.bind2(bean.attentionStatus ?: 0,"${bean.createdBy}" )
        }
    }

    /**
     * For example, setContentMaxLine(2) limits the content to two lines and ends it with an
     * ellipsis.
     */
    fun setContentMaxLine(line: Int , end :  TextUtils.TruncateAt = TextUtils.TruncateAt.END) {
        findViewById<TextView>(R.id.tvContent).let {
            it.maxLines = line
            it.ellipsize = end
        }
    }
}
