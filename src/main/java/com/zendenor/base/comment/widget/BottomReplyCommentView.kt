/*
 * Builds a bottom bar for a comment screen: the current user's avatar, a reply area, a comment
 * count and a like control. The constructor inflates the layout and wires both clicks, while bind
 * stores the comment, bar data and type that the reply click reads later, so bind should run
 * before the user can tap reply. A tapped reply opens a shared reply dialog, and results go back
 * to the host through three optional callbacks.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.dialog.ReplyCommentDialog
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

class BottomReplyCommentView : ConstraintLayout {

    constructor(context: Context, attr: AttributeSet? = null) :
            super(context, attr) {
        inflate(context, R.layout.base_comment_bottom_reply_comment, this)
        setBackgroundResource(R.color.c11)
        // Vertical padding of 6dp on each side, none horizontally.
        setPadding(0, dp2px(6), 0, dp2px(6))

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.BottomReplyCommentView)
        // Defaults to true, so the count shows unless the XML attribute sets it to false; the
        // array is recycled once this value is read.
        val isShowComment =
            typedArray.getBoolean(R.styleable.BottomReplyCommentView_is_show_comment, true)
        findViewById<TextView>(R.id.tvComment).visibility =
            if (!isShowComment) View.GONE else View.VISIBLE
        typedArray.recycle()


        findViewById<ConstraintLayout>(R.id.consReply).run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (clickEnable()) {
                    // A logged-out user is sent to login and no dialog opens.
                    if (!BaseConfig.isLogin) {
                        Utils.toLoginAndReturnPage()
                        return@setOnClickListener
                    }

                    // These six comment types take the business id from the comment being replied
                    // to; any other type takes it from the bar data.
                    var isArticle = false
                    if (type == CommentEnum.COMMENT_TYPE_COMMENT.type ||
                        type == CommentEnum.COMMENT_TYPE_CONSULT_COMMENT.type ||
                        type == CommentEnum.COMMENT_TYPE_CONSULT_SEC_COMMENT.type ||
                        type == CommentEnum.COMMENT_TYPE_TOPIC_COMMENT.type ||
                        type == CommentEnum.COMMENT_TYPE_TOPIC_SEC_COMMENT.type ||
                        type == CommentEnum.COMMENT_TYPE_SEC_COMMENT.type

                    ) {
                        isArticle = true
                    }

                    // Kotlin's nullable toString turns a missing bean or id into the text "null"
                    // here, which happens if bind has not yet run.
                    val entity = ReplyCommentEntity(
                        type,
                        if (isArticle) commentBean?.businessId.toString() else bean?.businessId.toString(),
                        null,
                        commentBean?.id.toString(),
                        commentBean?.id.toString(),
                        null,
                        commentBean?.createdName
                    )
                    // Both dialog result arguments are ignored; success only notifies
                    // onReplySuccessListener.
                    replayCommentDialog.showDialog(context, entity, true) { _, _ ->
                        onReplySuccessListener?.invoke()
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tvComment).run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (this.clickEnable()) {
                    onCommentViewClickListener?.invoke()
                }
            }
        }
    }

    /**
     * Each callback is optional; if it is unset, the matching event does nothing.
     */
    var onCommentViewClickListener: (() -> Unit)? = null
    var onLikeSuccessListener: (() -> Unit)? = null
    var onReplySuccessListener: (() -> Unit)? = null

    fun setCommentNum(num: String) {
        findViewById<TextView>(R.id.tvComment).text = num
    }

    fun setLikeNum(num: String) {
        findViewById<LikeTextView>(R.id.likeTextView).text = num
    }

    /**
     * Written only by bind and read by the reply click; before bind, type is 0 and both beans are
     * null.
     */
    private var commentBean: CommentBean? = null
    private var type: Int = 0
    private var bean: BottomReplyCommentViewBean? = null
    fun bind(bean: BottomReplyCommentViewBean, commentBean: CommentBean?, type1: Int) {
        this.commentBean = commentBean
        this.bean = bean
        this.type = type1
        // The same default head image is used while loading and on error.
        findViewById<ShapeableImageView>(R.id.ivHeader).loadWithOptions(BaseConfig.userHeader) {
            placeholder(R.mipmap.ic_common_head_defalut)
            error(R.mipmap.ic_common_head_defalut)
        }
        findViewById<TextView>(R.id.tvComment).text = bean.commentSum
        findViewById<LikeTextView>(R.id.likeTextView).run {
            onLikeSuccess = {
                onLikeSuccessListener?.invoke()
            }
            // Inside this run, bean is still the bind parameter, because parameters win over
            // receiver members; type1 fills the like bean's own type.
            this.bean.run {
                // Non-numeric counts fall back to 0, e.g. "12" gives 12, but "1.2k" or "" gives 0.
                likeNum = bean.likeSum.toIntOrNull() ?: 0
                like = bean.isLike
                id = bean.businessId
                type = type1
            }
            // Runs after every like field above is filled.
            updateLikeText(this.bean.isGoneLikeNum)
        }
    }

    // 回复对话框
    private val replayCommentDialog by lazy { ReplyCommentDialog() }
}
