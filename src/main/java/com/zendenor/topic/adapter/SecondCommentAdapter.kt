/*
 * Renders each sub-comment as one tappable TextView line of colored HTML, "author 回复
 * replied-to-user :content". Tapping the line opens a reply dialog. The isFollows flag picks which
 * of the two dialog types is used, and that dialog is shared by every row of this adapter.
 */
package com.zendenor.topic.adapter

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendenor.base.comment.bean.SubCommentPageData
import com.zendenor.base.comment.dialog.ReplyCommentFollowSecondToSecondDialog
import com.zendenor.base.comment.dialog.ReplyCommentGroupSecondToSecondDialog
import com.zendenor.topic.R
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

class SecondCommentAdapter(private var isFollows: Boolean) :
    BaseQuickAdapter<SubCommentPageData, BaseViewHolder>(R.layout.adapter_second_group_ping) {
    /**
     * Lazy creation builds each dialog on first tap, then reuses that one instance for every later
     * row and tap.
     */
    private val groupDialog: ReplyCommentGroupSecondToSecondDialog by lazy {
        ReplyCommentGroupSecondToSecondDialog()
    }
    private val followDialog: ReplyCommentFollowSecondToSecondDialog by lazy {
        ReplyCommentFollowSecondToSecondDialog()
    }

    override fun convert(holder: BaseViewHolder, item: SubCommentPageData) {
        val userOne = item.createdName
        val userTwo = item.replyUserName
        val commentText = ":" + item.commentContent
        // For createdName "A", replyUserName "B" and commentContent "hi", the visible text becomes
        // "A 回复 B :hi".
        val content = "<font color='#FF0000'>".plus(userOne)
            .plus("</font> <font color='#00FF00'>回复</font> <font color='#0000FF'>".plus(userTwo))
            .plus("</font> ".plus(commentText))
        // API 24 and above takes an explicit legacy mode; older releases only offer the
        // single-argument overload.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content)
        }
        holder.setText(R.id.textViewUserNameFirst, result)
        holder.getView<TextView>(R.id.textViewUserNameFirst).run {
            setTriggerDelay(this, 600)
            safeClick {
                // Opens the reply dialog matching the list type
                if (isFollows) {
                    // The callback ignores both of its arguments, so this adapter takes no further
                    // action after a reply.
                    followDialog.showReply(this@SecondCommentAdapter.context, item, true) { _, _ -> }
                } else {
                    groupDialog.showReply(this@SecondCommentAdapter.context, item, true) { _, _ -> }
                }
            }
        }
    }
}
