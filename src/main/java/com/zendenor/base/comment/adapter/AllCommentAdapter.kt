/*
 * Binds a list of CommentBean rows to ItemAllCommentView items and opens reply or option dialogs
 * from each row's tvContent view. Holder setup wires tvContent once per holder: a long press shows
 * CommentDialog options that can reply or remove the row, and a click opens a ReplyCommentDialog
 * filled from the row's bean. Every row shares one reply dialog, one options dialog and the
 * mClickHandled flag. A successful reply only calls refreshListener, so reloading is left to
 * whoever sets it.
 */
package com.zendenor.base.comment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.dialog.ReplyCommentDialog
import com.zendenor.base.comment.link.CommentDialog
import com.zendenor.base.comment.widget.ItemAllCommentView
import com.zendenor.base.utils.expand
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class AllCommentAdapter(context: Context, private val commentEnum: CommentEnum) :
    SingleAdapterAbs<CommentBean>(context) {
    /**
     * Set by the callback given to bindSubCommentData; the next tvContent click clears it instead
     * of opening the reply dialog.
     */
    private var mClickHandled = false
    var refreshListener: (() -> Unit)? = null
    /**
     * Both arguments are ignored; a successful reply only triggers refreshListener.
     */
    private val submitSuccessBlock: (ReplyCommentEntity, Int) -> Unit = { _, _ ->
        refreshListener?.invoke()
    }//回复成功

    /**
     * Built on first use and reused for every row; the NONE mode skips locking.
     */
    private val dialog by lazy(LazyThreadSafetyMode.NONE) { ReplyCommentDialog() }
    private val commentDialog by lazy { CommentDialog() }

    override fun createItemView(): ItemAllCommentView {
        return ItemAllCommentView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 24.dp2px()
            }
        }
    }

    override fun MyBaseViewHolder<CommentBean>.initHolder() {
        //扩大点击范围
        itemView.findViewById<View>(R.id.tvContent).expand(15.dp2px(), 15.dp2px())
        //评论
        itemView.findViewById<View>(R.id.tvContent).setOnLongClickListener {
            //长按弹出菜单
            bean?.let { commentBean ->
                commentDialog.showOptions(context, commentBean, { replyComment() }, { removeData(it) })
            }
            //消费事件
            return@setOnLongClickListener true
        }
        //回复
        itemView.findViewById<View>(R.id.tvContent).run {
            this.setTriggerDelay(600)
            this.setOnClickListener {
                if (it.clickEnable()) {
                    // The click that follows a sub-comment callback is swallowed once, so one
                    // gesture does not open two replies.
                    if (mClickHandled) {
                        mClickHandled = false
                    } else {
                        replyComment()
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<CommentBean>.bindHolder(t: CommentBean, pos: Int, payload: String?) {
        (itemView as? ItemAllCommentView)?.bindSubCommentData(t) { mClickHandled = true }
    }

    //回复
    private fun MyBaseViewHolder<CommentBean>.replyComment() {
        dialog.showDialog(
            context,
            ReplyCommentEntity(
                commentEnum.type,
                businessId = bean?.businessId.toString(),
                parentCommentId = bean?.parentCommentId.toString(),
                commentId = bean?.id.toString(),
                toUserName = bean?.createdName
            ),
            true,
            submitSuccessBlock = submitSuccessBlock
        )
    }

}
