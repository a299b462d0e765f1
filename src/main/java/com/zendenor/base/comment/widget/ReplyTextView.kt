/*
 * Renders one sub comment as styled, tappable spans and turns taps into replies, profile jumps or
 * delete requests. bind stores the sub comment, its type and its adapter position, which the
 * listeners read later, so bind must run before they act. A sent reply becomes a locally built
 * CommentBean posted under REPLY_TO_SUB_COMMENT. Deletes are posted under DELETE_COMMENT_DATA, and
 * both events carry the adapter position.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.dialog.ReplyCommentDialog
import com.zendenor.base.comment.event.CommentEventBean
import com.zendenor.base.comment.link.CommentDialog
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.setSpannable
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.LazyThreadSafetyMode

class ReplyTextView(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {
    /**
     * Built on first use without locking; it is only reached from sendReply, which runs from view
     * callbacks.
     */
    private val dialog by lazy(mode = LazyThreadSafetyMode.NONE) {
        ReplyCommentDialog()
    }

    private val commonDialog by lazy(mode = LazyThreadSafetyMode.NONE) {
        CommentDialog()
    }

    private var subItem: CommentBean? = null

    private var commentType: CommentEnum? = null

    /**
     * Adapter position sent with every bus event; it stays 0 until bind runs.
     */
    private var adapterIndex: Int = 0

    init {
        setTextSize(14f)
        setMaxLines(3)
        setEllipsize(TextUtils.TruncateAt.END)
        // Long press offers reply and delete for the bound sub comment
        setOnLongClickListener {
            // With nothing bound the press does nothing, yet it is still consumed below.
            subItem?.apply {
                commonDialog.showOptions(context, this, {
                    commentType?.apply {
                        sendReply(adapterIndex, this, it)
                    }
                }, {
                    LiveEventBus.get<CommentEventBean>("DELETE_COMMENT_DATA").post(CommentEventBean(adapterIndex, it))
                })
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    private fun sendReply(adapterIndex: Int, commentType: CommentEnum, bean: CommentBean) {
        // The replied-to comment's id and name become the target, and a null businessId is sent as
        // an empty string.
        val replyBean = ReplyCommentEntity(type = commentType.type, businessId = bean.businessId ?: "", parentCommentId = bean.parentCommentId, beenReplierId = bean.id, beenReplierName = bean.createdName)
        dialog.showReply(context, replyBean, true) { data, commentId ->
            subItem?.apply {
                // The right-hand side still reads the callback's data, because the new val shadows
                // it only after this line. Fields about the replied-to user come from whichever
                // sub comment is bound when the callback runs.
                val data = CommentBean(businessId = data.businessId, id = commentId.toString(), createdBy = BaseConfig.userId, createdName = BaseConfig.userName
                    , beenReplierId = this.id, beenReplierUserId = this.createdBy.toString(), beenReplierName = this.createdName, parentCommentId = this.parentCommentId, content = data.content,
                    updatedTime = "刚刚")
                LiveEventBus.get<CommentEventBean>("REPLY_TO_SUB_COMMENT").post(CommentEventBean(adapterIndex, data))
            }
        }
    }

    fun bind(item: CommentBean, adapterIndex: Int, subItem: CommentBean, type: CommentEnum) {
        this.subItem = subItem
        this.commentType = type
        this.adapterIndex = adapterIndex
        // When hasReply() is false, creatorName carries the colon, navigator is empty and the prefix
        // part is a single space.
        val prefix = if(subItem.hasReply()) "${subItem.beenReplierName}：" else ""
        val creatorName = if(subItem.hasReply()) subItem.createdName ?: "" else "${subItem.createdName}："
        val navigator = if(subItem.hasReply()) " 回复 " else ""
        val content = subItem.content ?: ""
        // Name parts open the user's page, the content part starts a reply
        setSpannable(
            creatorName.toColor(R.color.black, 14, isUnderline = false, isBold = true) {
                RouterJump.jumpToUserHome(context, subItem.createdBy.toString())
            },
            navigator.toColor(R.color.black, 14),
            "$prefix ".toColor(R.color.black, 14, isUnderline = false, isBold = true) {
                RouterJump.jumpToUserHome(context, subItem.beenReplierUserId.toString())
            },
            content.toColor(R.color.black, 14, isUnderline = false) {
                sendReply(adapterIndex, type, subItem)
            }
        )
    }
}
