/*
 * A ConstraintLayout row that shows one comment: the author's avatar, name, time and content.
 * bindData shows the first entry of a list response, and a tap on its content opens a shared reply
 * dialog, which receives the caller's submitSuccessBlock. bindSubCommentData shows a child comment
 * whose content may start with a tappable replied-to name. Both bind methods store the bean, so a
 * tap on the header group opens that author's profile.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.dialog.ReplyCommentDialog
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.expand
import com.zendenor.utils.ImageLoader
import com.zendenor.utils.app.dp
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setAllOnClickListener
import com.zendenor.utils.ui.setSpans
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.base_comment_replay_item_comment.view.*

class ItemAllCommentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    // Null until a bind call, so header taps do nothing before the first bind.
    private var commentBean: CommentBean? = null

    // Created on first use and then reused for every tap and rebind of this view.
    private val dialog: ReplyCommentDialog by lazy {
        ReplyCommentDialog()
    }

    init {
        inflate(context, R.layout.base_comment_replay_item_comment, this)
        headGroup.setAllOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                commentBean?.let {
                    RouterJump.instance.launchUserInfo(context, it.createdBy.toString())
                }
            }
        })
        val imgSize = 20.dp
        tvContent.expand(imgSize, imgSize)
    }

    // Read when the content is tapped, not when data is bound, so it can be set after bindData.
    var submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null

    fun bindData(listResponse: ListResponse<CommentBean>, type: Int) {
        // A null or empty list returns early, so the views and commentBean keep whatever they
        // showed before.
        listResponse.list?.getOrNull(0)?.let { bean ->
            commentBean = bean
            ImageLoader.load(ivHeader, bean.createdAvatar) {
                placeholder(R.mipmap.ic_common_head_defalut)
                error(R.mipmap.ic_common_head_defalut)
            }
            tvName.text = bean.createdName
            tvTime.text = bean.durationTimeDesc
            tvContent.text = bean.content
            tvContent.setTriggerDelay(600)
            tvContent.setOnClickListener {
                // The reply dialog opens only when clickEnable() returns true.
                if (tvContent.clickEnable()) {
                    // Both ids are the top comment's own id, because the reply is aimed straight
                    // at it.
                    val replyCommentEntity = ReplyCommentEntity(
                        type,
                        bean.businessId.toString(),
                        currentBeanId = bean.id.toString(),
                        beenReplyId = bean.id.toString(),
                        beReplyName = bean.createdName
                    )
                    dialog.show(
                        context,
                        replyCommentEntity,
                        true,
                        submitSuccessBlock = submitSuccessBlock
                    )
                }
            }
        }
    }

    fun bindSubCommentData(subItem: CommentBean, clickListener: () -> Unit) {
        commentBean = subItem
        ImageLoader.load(ivHeader, subItem.createdAvatar) {
            placeholder(R.mipmap.ic_common_head_defalut)
            error(R.mipmap.ic_common_head_defalut)
        }
        tvName.text = subItem.createdName
        tvTime.text = subItem.durationTimeDesc
        // For example, if A answers B's sub-comment, beenReplierCommentId differs from
        // parentCommentId and the row reads "A 回复 B：text". If A answers the parent comment, only
        // the text is shown.
        val isReply =
            subItem.beenReplierUserId != null && subItem.beenReplierCommentId != subItem.parentCommentId
        //比如A回复B，就是：A 回复 B：
        val preReplyText = if (isReply) " 回复 " else ""
        //可点击的名字
        val replyName = if (isReply) subItem.beenReplierName ?: "" else ""
        //评论内容
        val content = if (isReply) "：${subItem.content}" else subItem.content ?: ""
        // When isReply is false, the first two parts are empty strings, so only the content
        // appears.
        tvContent.setSpans(
            preReplyText.toColor(
                R.color.black,
                14
            ),
            replyName.toColor(
                R.color.c1,
                14,
                isClick = true
            ) {
                // The caller's listener runs before the replied-to user's profile opens.
                clickListener.invoke()
                RouterJump.instance.launchUserInfo(
                    context, subItem.beenReplierUserId.toString()
                )
            },
            content.toColor(R.color.black, 14)
        )
    }
}
