/*
 * Adapter for the discussion list. Its rows come from two delegates, single image and multi image,
 * both built with the same isGroup flag. The list is created once per adapter and handed to the
 * base class through addDelegate. owner and loadFlag are public properties and are not read in
 * this class.
 */
package com.zendenor.topic.adapter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 小组的讨论列表：单图和多图两种条目
 *
 * @param loadFlag 是否正在加载
 * @param isGroup true 时条目头部显示小组，否则显示发布人
 */
class GroupAdapter(
    context: Context,
    val owner: LifecycleOwner,
    val loadFlag: () -> Boolean,
    isGroup: Boolean
) : MyBaseAdapter<GroupCommetBean>(context) {

    private val delegates: MutableList<MultiAdapterDelegateAbs<GroupCommetBean>> = mutableListOf(
        GroupSingleImageDelegate(isGroup),
        GroupMultiImageDelegate(isGroup)
    )

    /**
     * Returns the same list instance on every call instead of building new delegates.
     */
    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<GroupCommetBean>> = delegates
}
