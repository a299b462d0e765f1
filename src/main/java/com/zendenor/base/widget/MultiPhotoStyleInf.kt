/*
 * Contract for a multi-photo grid style: prepare a RecyclerView for a span count and supply item
 * delegates.
 */
package com.zendenor.base.widget

import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.photo.PickMediaUtil

interface MultiPhotoStyleInf {
    fun resetRecyclerView(rv: RecyclerView, spanCount: Int)
    fun getDelegateList(editEnable: Boolean): List<MyBaseAdapter.ItemViewDelegate<PickMediaUtil.PictureInf>>
}
