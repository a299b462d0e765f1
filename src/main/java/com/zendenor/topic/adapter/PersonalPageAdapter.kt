/*
 * Supplies the row delegates for personal page content. Eight delegates come from the delegate
 * package, the viewholder package and this package, and the base adapter chooses among them for
 * each item.
 */
package com.zendenor.topic.adapter

import android.content.Context
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.delegate.FollowPersonPageDelegate
import com.zendenor.topic.delegate.FollowReturnDelegate
import com.zendenor.topic.delegate.PersonPageMultiImageDelegate
import com.zendenor.topic.delegate.PersonPageSingleImageDelegate
import com.zendenor.topic.delegate.SingleImageDelegate
import com.zendenor.topic.viewholder.PersonPageSingleIvDelegate
import com.zendenor.topic.viewholder.TopicContentDelegate
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 个人主页的内容列表：按 contentType（1 话题、2 关注、3 小组）、图片数和是否转发选择条目
 */
class PersonalPageAdapter(context: Context) : MyBaseAdapter<CommentBean>(context) {

    /**
     * Nothing is cached: each call to addDelegate builds a new list of new delegate instances,
     * unlike GroupAdapter, which keeps one list.
     */
    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<CommentBean>> = mutableListOf(
        SingleImageDelegate(),
        TopicContentDelegate(),
        TopicContentReturnDelegate(),
        PersonPageSingleImageDelegate(),
        FollowPersonPageDelegate(),
        FollowReturnDelegate(),
        PersonPageSingleIvDelegate(),
        PersonPageMultiImageDelegate()
    )
}
