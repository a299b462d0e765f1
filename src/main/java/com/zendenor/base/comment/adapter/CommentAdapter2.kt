/*
 * Shows a list of comments, each row with an avatar, name, time, like state, content and an
 * optional nested reply list. Each CommentViewHolder runs the adapter's initHolder lambda once, in
 * its init block, to wire its click handlers. bind later stores the bean and position on the
 * holder, and those handlers read them when a click happens. Tapping the content opens a reply
 * dialog; when the reply succeeds, a locally built CommentBean is appended to that row's
 * sub-comment list and the row is refreshed. A shared scroll listener records the scroll state so
 * that long presses made during scrolling are swallowed.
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
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setAllOnClickListener
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

/**
 * Returns the view with [id] from the holder's view cache, looking it up in the item view
 * and caching it when it is not cached yet.
 */
private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
    // If the cache holds nothing under this id, or a view of another type, the code falls through
    // to findViewById and overwrites the cache entry.
    val cached = viewCache[id]
    if (cached is V) return cached
    synchronized(itemView) {
        // Returns null without caching when the id is absent, so the callers' !! throws if a
        // layout lacks the view.
        val view = itemView.findViewById<V>(id) ?: return null
        viewCache[id] = view
        return view
    }
}

class CommentAdapter2(
    context: Context, private val commentType: CommentEnum
) : MyBaseAdapter<CommentBean>(context) {

    /**
     * Created on the first reply and reused for every row.
     */
    private val dialog by lazy { ReplyCommentDialog() }
    private val commentDialog by lazy { CommentDialog() }
    /**
     * Latest RecyclerView scroll state; 0 is SCROLL_STATE_IDLE.
     */
    private var mScrollNewState = 0
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollNewState = newState
        }
    }
    /**
     * 20 dp in pixels, passed to expand for tvContent.
     */
    private val padding by lazy { dp2px(20) }

    private var businessId: String? = null
    /**
     * Called after a reply has been appended to a row locally.
     */
    var replyCommentListener: (() -> Unit)? = null
    /**
     * Called after a comment has been removed from the list through the long-press menu.
     */
    var removeCommentListener: (() -> Unit)? = null

    fun setBusinessId(businessId: String) {
        this.businessId = businessId
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CommentBean> {
        // The holder receives initHolder so its listeners are attached once at creation, not again
        // on each bind.
        return CommentViewHolder(initHolder, inflater.inflate(R.layout.base_comment_item_comment, parent, false), this)
    }

    /**
     * Handlers read holder.bean and holder.pos at click time, so they act on whichever row the
     * holder is bound to at that moment.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val initHolder: (holder: MyBaseViewHolder<CommentBean>) -> Unit = { holder: MyBaseViewHolder<CommentBean> ->
        holder.cachedView<View>(R.id.tvContent)!!.expand(padding, padding)
        holder.cachedView<Group>(R.id.headGroup)!!.setAllOnClickListener(object : OnLazyClickListener {

            override fun onLazyClick(v: View) {
                // A click that comes before the first bind finds no bean and does nothing.
                val comment = holder.bean ?: return
                RouterJump.launchUserDetail(context, "${comment.createdBy}")
            }
        })
        curRv()?.removeOnScrollListener(scrollListener)
        curRv()?.addOnScrollListener(scrollListener)
        holder.cachedView<View>(R.id.tvContent)!!.setOnLongClickListener {
            // Ignore long presses while the list is scrolling
            if (mScrollNewState != 0) return@setOnLongClickListener true
            // The menu's first callback starts the reply flow; the second removes the bean from
            // the data and then notifies removeCommentListener.
            holder.bean?.apply {
                commentDialog.show(context, this, {
                    replyComment(holder, context)
                }, {
                    removeData(it)
                    removeCommentListener?.invoke()
                })
            }
            true
        }
        val tvContent = holder.cachedView<View>(R.id.tvContent)!!
        tvContent.setTriggerDelay(600).setOnClickListener {
            // The reply only proceeds when clickEnable() allows it for this view, which was set up
            // with a 600 trigger delay.
            if (tvContent.clickEnable()) replyComment(holder, context)
        }
    }

    private fun replyComment(
        holder: MyBaseViewHolder<CommentBean>, context: Context
    ) {
        // A logged-out user is sent to the login page and no dialog appears.
        if (!BaseConfig.isLogin()) {
            Utils.toLoginAndReturnPage()
            return
        }
        dialog.show(
            context, ReplyCommentEntity(
                type = commentType.type,
                businessId = "${holder.bean?.businessId}",
                replyId = "${holder.bean?.id}",
                commentId = "${holder.bean?.id}",
                replyName = holder.bean?.createdName
            ), enableSync = true
        ) { entity, id ->
            val comment = holder.bean ?: return@show
            // The bean and position are read when the callback fires, not when the dialog opened.
            val pos = holder.pos ?: return@show
            // A local copy of the new reply lets it appear without reloading; its id comes from
            // the dialog callback and its author from BaseConfig.
            val reply = CommentBean(
                businessId = entity.businessId,
                replyCreatedBy = "${comment.createdBy}",
                replyCreatedName = comment.createdName,
                createdName = BaseConfig.getUserName(),
                createdBy = BaseConfig.getUserId(),
                id = "$id",
                content = entity.content,
                replyId = comment.id,
                commentId = comment.id,
                durationTime = "刚刚",
            )
            // For example, a comment with a null subCommentPage and commentSumInt 3 ends up with a
            // new page holding a one-item list and commentSumInt 4; getOrNull skips the update
            // when pos is out of range.
            dataList.getOrNull(pos)?.apply {
                subCommentPage = subCommentPage ?: ListResponse()
                // The list is copied into a mutable one and assigned back, so the appended reply
                // is stored in the page.
                val comments = subCommentPage?.list?.toMutableList() ?: arrayListOf()
                subCommentPage?.list = comments
                commentSumInt += 1
                comments.add(reply)
                // The rebind runs bind again, which now sees a non-empty list and shows the reply
                // layout.
                refreshItem(pos)
                replyCommentListener?.invoke()
            }
        }
    }


    class CommentViewHolder(
        private val initHolder: (holder: MyBaseViewHolder<CommentBean>) -> Unit,
        itemView: View, private val adapter: CommentAdapter2
    ) : MyBaseViewHolder<CommentBean>(itemView) {

        init {
            // This runs during construction, so the views are looked up and wired before any bind.
            initHolder(this)
        }

        override fun bind(bean: CommentBean, pos: Int, payload: String?) {
            this.bean = bean
            this.pos = pos
            cachedView<ShapeableImageView>(R.id.ivHeader)!!.load(bean.createdAvatar) {
                placeholder(R.mipmap.ic_common_head_defalut)
                error(R.mipmap.ic_common_head_defalut)
            }
            cachedView<TextView>(R.id.tvName)!!.text = bean.createdName
            cachedView<TextView>(R.id.tvTime)!!.text = bean.getDurationTimeDesc()
            val tvLike = cachedView<LikeTextView>(R.id.tvLike)!!
            // The comment's like fields are copied into the LikeTextView's own bean, and a null
            // like count becomes 0.
            tvLike.bean.apply {
                likeNum = bean.like ?: 0
                like = bean.isLike
                id = "${bean.id}"
                type = CommentEnum.COMMENT_TYPE_COMMENT.type
                // A businessId that is not numeric becomes null.
                businessId = bean.businessId?.toIntOrNull()
                businessType = bean.businessType
            }
            tvLike.updateLikeText(tvLike.bean.isGoneLikeNum)
            cachedView<TextView>(R.id.tvContent)!!.text = bean.getContent()
            val replyCommentLayout = cachedView<ReplyCommentLayout>(R.id.replyCommentLayout)!!
            // The reply layout is hidden when the page, its list, or the list contents are null or
            // empty.
            if (bean.subCommentPage?.list.isNullOrEmpty()) {
                replyCommentLayout.visibility = View.GONE
            } else {
                replyCommentLayout.visibility = View.VISIBLE
                replyCommentLayout.bind(bean, adapter.commentType, this.pos ?: 0)
            }
        }
    }
}
