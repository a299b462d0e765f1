/*
 * Adapter for the follow feed. Its three delegates are the follow versions of the single-image,
 * multi-image and resend rows used by RecommendAdapter, and the constructor properties are the
 * same.
 */
package com.zendenor.topic.adapter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 关注列表：单图（含视频）、多图和转发三种条目，点赞和评论数取关注内容的字段
 *
 * @param loadFlag 是否正在加载
 * @param keepBannerPos 刷新时是否保留广告的位置
 */
class RecommendFollowAdapter(
    context: Context,
    val owner: LifecycleOwner,
    val loadFlag: () -> Boolean,
    val keepBannerPos: () -> Boolean
) : MyBaseAdapter<CommentBean>(context) {

    /**
     * A new list is returned per call. These delegates differ from RecommendAdapter's, so the two
     * adapters should not be swapped.
     */
    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<CommentBean>> = mutableListOf(
        TopSingleDelegate2(),
        FollowMultiImageDelegate(),
        ReturnFollowDelegate2()
    )
}
