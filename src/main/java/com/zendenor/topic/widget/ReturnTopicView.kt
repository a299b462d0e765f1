/*
 * Compound view that shows a forwarded post: its text, its first image and the
 * imageViewShipinzanting icon when the image type is 2. bindComment and bindGroup fill the same
 * inflated children, one from a CommentBean and the other from a GroupCommetBean. Only bindComment
 * makes the whole view clickable, opening ContentFollowDetailAty for the forwarded id after a 600
 * ms trigger delay. bindGroup removes that click, so the same view can be reused for either kind.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.R
import com.zendenor.topic.ui.ContentFollowDetailAty
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ReturnTopicView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Last bound bean of each kind; binding one kind does not clear the other field.
     */
    private var commentBean: CommentBean? = null
    private var groupBean: GroupCommetBean? = null

    init {
        // Inflates straight into this layout, so the findViewById calls below look up children of
        // this view.
        inflate(context, R.layout.return_content_view, this)
    }

    fun bindComment(bean: CommentBean) {
        commentBean = bean
        findViewById<TextView>(R.id.textViewContents).text = bean.transpondContent
        // The icon shows only for image type 2 with at least one image; for example, type 2 with a
        // null or empty list hides it, as does any other type.
        if (bean.transpondImgType == 2) {
            if (!bean.transpondImgList.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.GONE
            }

        } else {
            findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.GONE
        }
        if (bean.transpondImgList.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.imageViewReturn).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageViewReturn).visibility = View.VISIBLE
            // The branch test ensures the list is non-null and non-empty, so the !! and index 0
            // cannot fail here.
            findViewById<ImageView>(R.id.imageViewReturn).load(bean.transpondImgList!![0]) {
                placeholder(R.mipmap.ic_common_head_defalut)
                errorImage(R.mipmap.ic_common_head_defalut)
            }
        }
        // The listener captures this bean's transpondId, formatted as a string, and replaces any
        // listener from an earlier bind; clickEnable decides whether a tap goes through.
        setTriggerDelay(600L)
        setOnClickListener { _ ->
            if (clickEnable()) {
                ContentFollowDetailAty.start(context, "${bean.transpondId}", "")
            }
        }
    }


    /**
     * Clears any click listener set by an earlier bindComment on this view, so a tap goes to the
     * item again.
     */
    fun bindGroup(bean: GroupCommetBean) {
        groupBean = bean
        setOnClickListener(null)
        isClickable = false
        findViewById<TextView>(R.id.textViewContents).text = bean.transpondContent
        // Same visibility rules as bindComment: the icon only for type 2 with a non-empty list,
        // imageViewReturn only for a non-empty list.
        if (bean.transpondImgType == 2) {
            if (!bean.transpondImgList.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.GONE
            }

        } else {
            findViewById<ImageView>(R.id.imageViewShipinzanting).visibility = View.GONE
        }
        if (bean.transpondImgList.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.imageViewReturn).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageViewReturn).visibility = View.VISIBLE
            // The list is non-empty here, so getOrNull(0) yields the first element, just like the
            // [0] in bindComment.
            findViewById<ImageView>(R.id.imageViewReturn).load(bean.transpondImgList!!.getOrNull(0)) {
                placeholder(R.mipmap.ic_common_head_defalut)
                errorImage(R.mipmap.ic_common_head_defalut)
            }
        }
    }

    // Currently a no-op.
    fun setContentEllipsize(
        linesLength: Int,
        ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END
    ) {
    }
}
