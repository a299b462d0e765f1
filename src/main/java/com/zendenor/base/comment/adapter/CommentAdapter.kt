/*
 * Shows top-level comments in a RecyclerView, each with avatar, name, time, like control, text and
 * a nested reply list. Each holder is wired once, when it is created, through initHolder, which
 * CommentViewHolder runs from its init block. bind then fills the views and stores bean and pos on
 * the holder, and the click handlers read them later. A tap on the text opens the reply dialog,
 * and a long press opens an action dialog that can reply or remove the comment. A finished reply
 * is added to the row's local data and the row is redrawn.
 */
package com.zendenor.base.comment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.dialog.ReplyCommentDialog
import com.zendenor.base.comment.link.CommentDialog
import com.zendenor.base.comment.widget.LikeTextView
import com.zendenor.base.comment.widget.ReplyCommentLayout
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.expand
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setAllOnClickListener
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

/**
 * commentType goes into every ReplyCommentEntity and into ReplyCommentLayout.bind.
 */
class CommentAdapter(
    context: Context,
    private val commentType: CommentEnum
) : MyBaseAdapter<CommentBean>(context) {

    /**
     * Invoked after a reply has been added to a row's sub-comment list and the row refreshed.
     */
    var replyCommentListener: (() -> Unit)? = null
    /**
     * Invoked after the long-press dialog's remove callback has removed the entry from dataList.
     */
    var removeCommentListener: (() -> Unit)? = null
    private var businessId: String? = null

    /**
     * Both dialogs are created on first use, and one instance is shared by every row.
     */
    private val dialog by lazy { ReplyCommentDialog() }
    private val commentDialog by lazy { CommentDialog() }
    /**
     * 20dp, passed to expand to enlarge tvContent's touch area.
     */
    private val padding by lazy { dpToPx(20) }
    /**
     * Written only by scrollListener and read by the long-press handler.
     */
    private var mScrollNewState: Int = RecyclerView.SCROLL_STATE_IDLE
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollNewState = newState
        }
    }
    /**
     * Every new holder removes scrollListener before adding it again, so the one shared listener
     * stays registered only once on curRv().
     */
    @SuppressLint("ClickableViewAccessibility")
    private val initHolder: (MyBaseViewHolder<CommentBean>) -> Unit = { holder ->
        holder.itemView.findViewById<View>(R.id.tvContent).expand(padding, padding)
        holder.itemView.findViewById<Group>(R.id.headGroup).setAllOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                holder.bean?.let {
                    RouterJump.launchUserInfo(context, it.createdBy.toString())
                }
            }
        })

        curRv()?.removeOnScrollListener(scrollListener)
        curRv()?.addOnScrollListener(scrollListener)
        holder.itemView.findViewById<View>(R.id.tvContent).setOnLongClickListener {

            // Long presses are ignored while the list is scrolling
            if (mScrollNewState != RecyclerView.SCROLL_STATE_IDLE) {
                // Returning true consumes the long press even though it is ignored.
                return@setOnLongClickListener true
            }

            // A holder that has not been bound has no bean, and nothing is shown.
            holder.bean?.let { bean ->
                commentDialog.show(context, bean, {
                    showReplyDialog(holder, context)
                }, {
                    // Removes whatever entry the dialog passes back, then notifies
                    // removeCommentListener.
                    removeData(it)
                    removeCommentListener?.invoke()
                })
            }
            true
        }

        val tvContent = holder.itemView.findViewById<View>(R.id.tvContent)
        tvContent.setTriggerDelay(600L)
        tvContent.setOnClickListener {
            // The reply dialog opens only when clickEnable() returns true for tvContent.
            if (tvContent.clickEnable()) {
                showReplyDialog(holder, context)
            }
        }
    }

    fun setBusinessId(businessId: String) {
        this.businessId = businessId
    }

    private fun showReplyDialog(
        holder: MyBaseViewHolder<CommentBean>,
        context: Context
    ) {
        // A logged-out user is sent to login instead of the dialog.
        if (!BaseConfig.isLogin) {
            Utils.toLoginAndReturnPage()
        } else {
            // parentId and id are both the tapped comment's id, so the reply is attached to that
            // top-level comment. The callback's id becomes currentReplyUserId.
            dialog.show(
                context,
                ReplyCommentEntity(
                    commentType.type,
                    holder.bean?.businessId.toString(),
                    parentId = holder.bean?.id.toString(),
                    id = holder.bean?.id.toString(),
                    replyName = holder.bean?.createdName
                ),
                true
            ) { entity, id ->
                holder.bean?.let { bean ->
                    holder.pos?.let { pos ->
                        // Append the new reply locally so it shows without reloading the list
                        val commentBean = CommentBean(
                            id = bean.id,
                            parentId = bean.id,
                            businessId = entity.businessId,
                            createdBy = BaseConfig.getUserId(),
                            createdName = BaseConfig.getUserName(),
                            replyUserId = bean.createdBy.toString(),
                            replyUserName = bean.createdName,
                            content = entity.content,
                            durationTimeDesc = "刚刚",
                            currentReplyUserId = id.toString()
                        )
                        // getOrNull skips the update if pos no longer points into dataList, for
                        // example after a removal.
                        dataList.getOrNull(pos)?.let { item ->
                            if (item.subCommentPage == null) {
                                // An empty ListResponse is created so the first reply has a page
                                // to go into.
                                item.subCommentPage = ListResponse()
                            }

                            // The list is copied into a mutable list and written back, so the
                            // append lands in the stored page even when the list was null or
                            // read-only.
                            val list = item.subCommentPage?.list?.toMutableList() ?: mutableListOf()
                            item.subCommentPage?.list = list

                            // The reply count is bumped locally, e.g. from 3 to 4.
                            item.commentSumInt += 1

                            list.add(commentBean)

                            // Rebinding makes ReplyCommentLayout visible, because the list is no
                            // longer empty.
                            refreshItem(pos)

                            replyCommentListener?.invoke()
                        }
                    }
                }
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CommentBean> {
        // Each holder gets the shared initHolder and this adapter, which gives bind access to
        // commentType.
        return CommentViewHolder(initHolder, inflater.inflate(R.layout.base_comment_item_comment, parent, false), this)
    }

    class CommentViewHolder(
        initHolder: (MyBaseViewHolder<CommentBean>) -> Unit,
        view: View,
        private val adapter: CommentAdapter
    ) : MyBaseViewHolder<CommentBean>(view) {
        init {
            initHolder.invoke(this)
        }

        /**
         * bean and pos are kept on the holder because the handlers set up in initHolder read them
         * at click time.
         */
        override fun bind(bean: CommentBean, pos: Int, payload: String?) {
            this.bean = bean
            this.pos = pos

            itemView.findViewById<ShapeableImageView>(R.id.ivHeader)
                .load(bean.createdAvatar) {
                    setPlaceholder(R.mipmap.ic_common_head_defalut)
                    setError(R.mipmap.ic_common_head_defalut)
                }
            itemView.findViewById<TextView>(R.id.tvName).text = bean.createdName
            itemView.findViewById<TextView>(R.id.tvTime).text = bean.durationTimeDesc
            itemView.findViewById<LikeTextView>(R.id.tvLike).run {
                // A null like count is shown as 0.
                this.bean.likeNum = bean.like ?: 0
                this.bean.like = bean.isLike
                this.bean.id = bean.id.toString()
                // The like target type is always the comment type, whatever commentType the
                // adapter was given.
                this.bean.type = CommentEnum.COMMENT_TYPE_COMMENT.type
                // A businessId that is not numeric becomes null.
                this.bean.businessId = bean.businessId?.let { it.toIntOrNull() }
                this.bean.businessType = bean.businessType

                updateLikeText(this.bean.isGoneLikeNum)
            }

            itemView.findViewById<TextView>(R.id.tvContent).text = bean.content

            itemView.findViewById<ReplyCommentLayout>(R.id.replyCommentLayout).run {
                // Rows with no sub-comments hide the reply layout. Rows with sub-comments pass the
                // position set above.
                if (bean.subCommentPage?.list.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    bind(bean, adapter.commentType, this@CommentViewHolder.pos ?: 0)
                }
            }

        }
    }
}
