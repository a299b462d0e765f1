/*
 * Binds each top-level comment row: avatar, name, time, text and like state, plus a nested list of
 * its replies that SecondCommentAdapter builds from subCommentPage. Taps on the comment text go to
 * the host through the onExpandClick and onExpandClickGroupTopic callbacks. A long press opens one
 * shared CommentDialog2, and the host calls updateSubComments to redraw the row whose comment id
 * matches after its reply data changes.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.util.CommentDialog2
import com.zendenor.base.comment.widget.LikeTextView2
import com.zendenor.base.utils.RouterJump
import com.zendenor.topic.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class GroupListAdapter(context: Context) : SingleAdapterAbs<RroupListBean>(context, R.layout.adapter_group_ping) {
    /**
     * Called with the row's commentId, and only when that id is neither null nor empty.
     */
    var onExpandClick: ((String) -> Unit)? = null
    /**
     * Called with the whole row bean on each accepted tap of the comment text, whether or not the
     * bean has an id.
     */
    var onExpandClickGroupTopic: ((bean:RroupListBean) -> Unit)? = null
    /**
     * Created on the first long press and reused for every row after that.
     */
    private val commentDialog by lazy { CommentDialog2() }
    override fun MyBaseViewHolder<RroupListBean>.bindHolder(t: RroupListBean, pos: Int, payload: String?) {
        val recyclerViewSign = itemView.findViewById<RecyclerView>(R.id.recyclerViewSecondItem)
        val textViewZhankai = itemView.findViewById<TextView>(R.id.textViewZhankai)
        val imageViewZhankai = itemView.findViewById<ImageView>(R.id.imageViewZhankai)
        val likeTextView = itemView.findViewById<LikeTextView2>(R.id.likeTextView)
        val textViewZannum = itemView.findViewById<TextView>(R.id.textViewZannum)

        // The expand label and arrow are hidden when the reply page is on its last page or its
        // list is empty. For example, pageNum 1 of pages 3 shows them and pageNum 3 of 3 hides
        // them. A null subCommentPage makes both sides null, so they compare equal and the views
        // are also hidden.
        textViewZhankai.visibility= if(t.subCommentPage?.pageNum == t.subCommentPage?.pages || t.subCommentPage?.list?.isEmpty() == true) View.GONE else View.VISIBLE
        imageViewZhankai.visibility= if(t.subCommentPage?.list?.isEmpty() == true || t.subCommentPage?.pageNum == t.subCommentPage?.pages) View.GONE else View.VISIBLE

        val imageViewHeader = itemView.findViewById<ImageView>(R.id.imageViewHeader).apply {
            loadImage(
                t.createdAvatar,
                placeHolder = R.mipmap.ic_common_head_defalut
            )
            setTriggerDelay(600L)
            setOnClickListener {
                // 过滤快速点击
                if (clickEnable()) {
                    RouterJump.launchTopicPersonalPage(this@GroupListAdapter.context, t.createdBy.toString(), true)
                }
            }
        }

        setText2(R.id.textViewUserName, t.createdName)
        setText2(R.id.textViewHours, t.durationTimeDesc)
        setText2(R.id.textViewPingContent, t.commentContent)
        likeTextView.bind2(t.commentLike, t.isLike, t.commentId ?: "")
        textViewZannum.text = t.commentLike


        // When reply data exists, a new reply adapter and layout manager are attached on each
        // bind, and a null reply list shows no replies.
        t.subCommentPage?.let {
            val adapter = SecondCommentAdapter(false)
            recyclerViewSign.adapter = adapter
            recyclerViewSign.layoutManager = LinearLayoutManager(context)
            adapter.setList(it.list ?: emptyList())
        }


        itemView.findViewById<TextView>(R.id.textViewPingContent).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // 过滤快速点击
                if (clickEnable()) {
                    t.commentId.takeIf { id -> id.isNullOrEmpty().not() }?.also {
                    onExpandClick?.invoke(it)
                    } ?: ToastUtils.showShort("后端未返回一级评论id")
                }
            }
        }

        // On an accepted tap, a present id goes to onExpandClick and a missing one shows a toast
        // instead. In both cases the bean is then passed to onExpandClickGroupTopic.
        itemView.findViewById<TextView>(R.id.textViewPingContent).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // 过滤快速点击
                if (clickEnable()) {
                    t.commentId.takeIf { id -> id.isNullOrEmpty().not() }?.also {
                    onExpandClick?.invoke(it)
                    } ?: ToastUtils.showShort("后端未返回一级评论id")
                    onExpandClickGroupTopic?.invoke(t)
                }
            }
        }

        // Returning true consumes the long press, so no click fires after it.
        itemView.setOnLongClickListener {
            showCommentDialogOnLongClick(t, it)
            true
        }
    }

    /**
     * 展示评论弹窗
     */
    private fun showCommentDialogOnLongClick(bean: RroupListBean,view: View): Boolean {
        commentDialog.showDialog(context, bean, { dia ->

        },
            {
            }
            )
        return true
    }

    fun updateSubComments(id: String) {

        // Finds the first row whose commentId equals id and takes its index, or -1 when no row
        // matches.
        var position = dataList.find { it.commentId == id }?.let {
            dataList.indexOf(it)
        }?: -1
        LogUtils.d("GroupListAdapter", "updateSubComments position = $position")

        notifyItemChanged(position)
    }

    override fun MyBaseViewHolder<RroupListBean>.initHolder() {


    }
}
