/*
 * A bottom bar for replying to and liking a group comment: it inflates its layout, hides the
 * comment icon when the is_show_comment attribute is false, and wires the reply area and comment
 * icon to taps. A reply tap does nothing until bind or bind2 has stored a bean, and it sends
 * logged-out users to the login page instead of opening a dialog. bind2 also makes later reply
 * taps open the follow dialog, and bind does not switch them back.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.dialog.ReplyCommentFollowDialog
import com.zendenor.base.comment.dialog.ReplyCommentGroupDialog
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

class BottomReplyCommentView2(context: Context,attr: AttributeSet? = null):ConstraintLayout(context,attr) {

    private var commentBean: GroupCommetBean? = null
    /**
     * Picks which dialog a reply tap opens; only bind2 sets it, to true.
     */
    private  var isFollows  =false
    var onCommentClick:(()->Unit)? = null
    /**
     * Created on the first reply tap that reaches it, then reused for later taps.
     */
    private val replayCommentDialog by lazy {
        ReplyCommentGroupDialog()
    }

    private val followCommentDialog by lazy {
        ReplyCommentFollowDialog()
    }

    /**
     * Fired from the dialog's result callback; the entity and id it passes are ignored here.
     */
    var onReplySuccessListener: (() -> Unit)? = null
    var onLikeSuccessListener: (() -> Unit)? = null
    var onCommentViewClickListener: (() -> Unit)? = null


    init {
        inflate(context, R.layout.base_comment_bottom_reply_comment2,this)
        setBackgroundResource(R.color.c11)


        setPadding(0,dp2px(6),0,dp2px(6))
        // Read once and recycled straight away; is_show_comment defaults to true, so the comment
        // icon shows unless the attribute says false.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.BottomReplyCommentView)
        val isShowComment = typedArray.getBoolean(R.styleable.BottomReplyCommentView_is_show_comment,true)
        typedArray.recycle()
        val consReply = findViewById<ConstraintLayout>(R.id.consReply).apply {
            setTriggerDelay(600)
            setOnClickListener {
                // clickEnable() decides whether this tap goes ahead, working with the trigger
                // delay set on the same view.
                if (clickEnable()) {
                    if (isFollows){

                        if (!BaseConfig.isLogin()) {
                            Utils.toLoginAndReturnPage()
                        } else {
                            // With no bound bean the tap is silently dropped, even for a logged-in
                            // user.
                            commentBean?.let {
                                followCommentDialog.showDialog(context, it, true) { entity, id ->
                                    onReplySuccessListener?.invoke()
                                }
                            }
                        }

                    }else{
                        if (!BaseConfig.isLogin()) {
                            Utils.toLoginAndReturnPage()
                        } else {
                            commentBean?.let {
                                replayCommentDialog.showDialog(context, it, true) { entity, id ->
                                    onReplySuccessListener?.invoke()
                                }
                            }
                        }
                    }

                }
            }
        }

        // Taps are only forwarded to onCommentClick, which stays null unless a caller sets it.
        findViewById<ImageView>(R.id.tvComment).apply {
            visibility = if (isShowComment) View.VISIBLE else View.GONE
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    onCommentClick?.invoke()
                }
            }
        }

    }

    /**
     * Writes the text directly, apart from the like data that bind and bind2 fill in.
     */
    fun setLikeNum(num:String){
        findViewById<LikeTextView>(R.id.likeTextView).setText(num)
    }



           /*
    * 绑定数据
    * */
    fun bind(bean: GroupCommetBean?) {
        commentBean = bean
        // Shows the current user's avatar from BaseConfig, not the comment author's, with the
        // default head image as placeholder and on error.
        val ivHeader = findViewById<ShapeableImageView>(R.id.ivHeader)
        ivHeader.load(BaseConfig.userHeader) {
            val headRes = R.mipmap.ic_common_head_defalut
            placeholder(headRes)
            error(headRes)
        }
        findViewById<LikeTextView>(R.id.likeTextView).apply {

            onLikeSuccess = {
                onLikeSuccessListener?.invoke()
            }

            bean.let { it ->
                with(this.bean) {
                    // Liked only when isLike is 2, so 1, null or a null bean all show as not
                    // liked; a null groupId turns into the string "null" through concatenation.
                    likeNum = it?.discussLike?.toInt()
                    like = it?.isLike == 2
                    id = ""+it?.groupId
                    type = CommentEnum.COMMENT_TYPE_RTTURN_TOPIC_SEC_COMMENT.type
                   // Only bind sets this flag, so bind2 keeps whatever value the like view's bean
                   // already holds.
                   isGoneLikeNum = true
                    discussId = ""+it?.discussId
                }
                // Called after every field is set, so the redraw sees the new count, state and
                // visibility.
                updateLikeText(this.bean.isGoneLikeNum)

            }
        }
    }




    fun bind2(bean: GroupCommetBean?) {
        commentBean = bean
        // Once set, later reply taps open the follow dialog.
        isFollows = true
        val ivHeader = findViewById<ShapeableImageView>(R.id.ivHeader)
        ivHeader.load(BaseConfig.userHeader) {
            val headRes = R.mipmap.ic_common_head_defalut
            placeholder(headRes)
            error(headRes)
        }
        findViewById<LikeTextView>(R.id.likeTextView).apply {
            onLikeSuccess = {
                onLikeSuccessListener?.invoke()
            }
            bean.let { it ->
                with(this.bean) {
                    // Same mapping as bind but with likeSize, likeStatus and contentId, so a
                    // likeStatus of 2 means liked.
                    likeNum = it?.likeSize?.toInt()
                    like = it?.likeStatus == 2
                    id = ""+it?.contentId
                    type = CommentEnum.COMMENT_TYPE_RTTURN_FOLLOW_SEC_COMMENT.type
                }
                updateLikeText(this.bean.isGoneLikeNum)
            }
        }
    }


}
