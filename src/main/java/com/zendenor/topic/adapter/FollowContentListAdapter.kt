/*
 * Renders each top-level comment in a followed topic group as one row: like count, author avatar
 * and name, comment text, and a nested list of second-level comments. Each row shows or hides its
 * expand controls based on the comment's sub-comment page. Tapping the comment text passes the
 * comment id and the whole bean to two optional callbacks set by the host. A long press opens one
 * shared comment dialog. updateSubComments rebinds the row whose commentId matches.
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

/**
 * 关注页面 帖子群 子评论列表 Adapter（适配 RroupListBean + SecondCommentAdapter）
 */
class FollowContentListAdapter(context: Context) :
    SingleAdapterAbs<RroupListBean>(context, R.layout.adapter_group_ping) {

    // 回调：帖子款展开点击（带commentId）
    var onExpandClick: ((String) -> Unit)? = null

    // 回调：帖子子评论展开/收起点击（带帖子款Bean）
    var onExpandClickGroupTopic: ((RroupListBean) -> Unit)? = null

    // 评论弹窗（复用，不重复创建）
    private val commentDialog by lazy { CommentDialog2() }

    /**
     * Runs on every bind. All listeners are set again here, so each one captures the bean
     * currently shown in the recycled row.
     */
    override fun MyBaseViewHolder<RroupListBean>.bindHolder(t: RroupListBean, pos: Int, payload: String?) {
        val holder = this
            // 1. 控件初始化
            val rv_second_comment_item = holder.getView<RecyclerView>(R.id.recyclerViewSecondItem)
            val textViewZhankai = holder.getView<TextView>(R.id.textViewZhankai)
            val imageViewZhankai = holder.getView<ImageView>(R.id.imageViewZhankai)
            val likeTextView = holder.getView<LikeTextView2>(R.id.likeTextView)
            val textViewZannum = holder.getView<TextView>(R.id.textViewZannum) //点赞数
            textViewZannum.text = t.commentLike

            // 2. 二级评论分页逻辑（判断是否显示展开按钮）
            val isLastPage = t.subCommentPage?.pageNum == t.subCommentPage?.pages
            val isEmptyList = t.subCommentPage?.list?.isEmpty() == true
            // If subCommentPage is null, both sides of the page comparison are null, so isLastPage
            // is true and the controls are hidden. With pageNum 1 of 3 pages and a non-empty list,
            // they are shown.
            val shouldHide = isLastPage || isEmptyList
            textViewZhankai.visibility = if (shouldHide) View.GONE else View.VISIBLE
            imageViewZhankai.visibility = if (shouldHide) View.GONE else View.VISIBLE

            // 3. 加载头像 + 作者信息
        val ivAvatar = holder.getView<ImageView>(R.id.imageViewHeader) //评论人头像
        // If loading the avatar fails, the default head image is shown instead.
        ivAvatar.loadImage(t.createdAvatar, errorId = R.mipmap.ic_common_head_defalut)

            // This looks up the same view as ivAvatar, so the avatar itself opens the author's
            // personal page.
            val imageViewHeader =  holder.getView<ImageView>(R.id.imageViewHeader)
            // The listener below calls clickEnable() on this view before navigating.
            imageViewHeader.setTriggerDelay(600L)
        imageViewHeader.setOnClickListener {
            if (imageViewHeader.clickEnable()){
                RouterJump.launchTopicPersonalPage(context,t.createdBy.toString(),true)
            }
        }
            holder.setText2(R.id.textViewUserName, t.createdName) //评论人昵称
            holder.setText2(R.id.textViewHours, t.durationTimeDesc) //评论时长
            val textViewPingContent =  holder.getView<TextView>(R.id.textViewPingContent)

            holder.setText2(R.id.textViewPingContent, t.commentContent)

            // Only a likeStatus of exactly 2 counts as liked; any other value, null included, is
            // shown as not liked.
            likeTextView.bind2(
                commentLike = t.commentLike,
                isLike = t.likeStatus == 2, //点赞状态
                commontId = t.commentId.orEmpty(),
                isFollow = true
            )
            // 5. 二级评论列表渲染（SecondCommentAdapter）
            t.subCommentPage?.let {
                // A new adapter and layout manager are made on every bind. When subCommentPage is
                // null, this block is skipped and the RecyclerView keeps whatever it already had.
                val secondComntAdapter = SecondCommentAdapter(isFollows = true)
                rv_second_comment_item.adapter = secondComntAdapter
                rv_second_comment_item.layoutManager = LinearLayoutManager(context)
                // A null sub-comment list is passed on as an empty list.
                secondComntAdapter.setList(it.list.orEmpty())
            }

            //   评论的点击事件
              //评论款
            textViewPingContent.setTriggerDelay(600L)
            // One tap can fire both callbacks. onExpandClick fires only when the id is non-empty,
            // while onExpandClickGroupTopic gets the bean in every case.
            textViewPingContent.setOnClickListener {
                if (textViewPingContent.clickEnable()){
                    // A null or empty commentId shows a toast instead of calling onExpandClick.
                    if (t.commentId.isNullOrEmpty()){
                        ToastUtils.showShort("后端未返回一级评论id")
                    }else{
                        onExpandClick?.invoke(t.commentId ?: "")
                    }
                    //   帖子子评论的点击  展开收起
                    onExpandClickGroupTopic?.invoke(t)
                }
            }

      //  6. 长按事件（调用封装的方法）
         holder.itemView.setOnLongClickListener { onItemLongClick(t, it) }
    }


    /**
     * 长按事件处理（核心封装方法）
     * @param bean 长按项数据
     * @param view 长按的视图
     * @return 长按事件拦截标记
     */
    private fun onItemLongClick(bean: RroupListBean, view: View): Boolean {
        // The dialog is created lazily once and reused for every row. Both of its callbacks are
        // empty, so nothing is done here after it closes.
        commentDialog.showDialog(context, bean, {
        }, {
        })
        // Returning true consumes the long press.
        return true
    }



    /**
     * There is no one-time setup; all binding happens in bindHolder.
     */
    override fun MyBaseViewHolder<RroupListBean>.initHolder() {}

    fun updateSubComments(id: String) {
        val dataList = this.dataList
        // find returns the first bean with this id, or null. For ids [a, b, c] and id "b", pos is
        // 1; if no bean has the id, pos is -1.
        val pos = dataList.indexOf(dataList.find { it.commentId == id })
        LogUtils.d("GroupListAdapter", "updateSubComments position = $pos")

        // Rebinding re-runs bindHolder, which rebuilds the nested list from the bean's current
        // subCommentPage.
        notifyItemChanged(pos)
    }

}
