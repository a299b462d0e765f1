/*
 * Shows CommentBean items through two delegates and lets callers pass a topic's details to both of
 * them through bind.
 */
package com.zendenor.topic.adapter

import android.content.Context
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.delegate.MultiImageDelegate as TopicMultiImageDelegate
import com.zendenor.topic.delegate.TopicSingleImageDelegate
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class TopicDetailsAdapter(context: Context) : MyBaseAdapter<CommentBean>(context) {

    /**
     * Unsynchronized lazy creation; addDelegate and bind both reach these same instances, so the
     * details given to bind land on the delegates the list actually uses.
     */
    private val multiImageDelegate by lazy(LazyThreadSafetyMode.NONE) {
        TopicMultiImageDelegate()
    }

    private val singleImageDelegate by lazy(LazyThreadSafetyMode.NONE) {
        TopicSingleImageDelegate()
    }

    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<CommentBean>> = mutableListOf(
        multiImageDelegate,
        singleImageDelegate
    )

    /**
     * Both delegates receive the same details object in one call.
     */
    fun bind(detailsBean: TopicDetailsBean) {
        multiImageDelegate.setDetailsBean(detailsBean)
        singleImageDelegate.bind(detailsBean)
    }
}
