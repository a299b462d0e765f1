/*
 * Provides two shared MultiPhotoStyleInf objects that differ in their item delegates and grid
 * spacing. Each pairs a photo delegate built with editEnable with an add-photo delegate, and only
 * the second style decorates the RecyclerView.
 */
package com.zendenor.base.widget

import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.adapter.AddPhotoDelegate
import com.zendenor.base.adapter.AddPhotoDelegate1
import com.zendenor.base.adapter.PhotoDelegate
import com.zendenor.base.adapter.PhotoDelegate1
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.decoration.GridSpacingItemDecoration
import com.zendenor.utils.photo.PickMediaUtil

/*****************************************************************************************
 *****************************************************************************************
 ** 采用单例对象
 *****************************************************************************************
 *****************************************************************************************/
val multiPhotoCyStyle: MultiPhotoStyleInf = object : MultiPhotoStyleInf {
    // Leaves the RecyclerView unchanged, so this style adds no spacing.
    override fun resetRecyclerView(rv: RecyclerView, spanCount: Int) {
    }

    // Returns a new list on each call, with the photo delegate first and the add-photo delegate
    // second.
    override fun getDelegateList(editEnable: Boolean): List<MyBaseAdapter.ItemViewDelegate<PickMediaUtil.PictureInf>> = mutableListOf(
        PhotoDelegate(editEnable),
        AddPhotoDelegate()
    )
}

/*****************************************************************************************
 *****************************************************************************************
 ** 采用单例对象
 *****************************************************************************************
 *****************************************************************************************/
val multiPhotoCySbpStyle: MultiPhotoStyleInf = object : MultiPhotoStyleInf {
    override fun resetRecyclerView(rv: RecyclerView, spanCount: Int) {
        // Each call appends another GridSpacingItemDecoration, so calling it twice on one
        // RecyclerView stacks the spacing.
        rv.addItemDecoration(GridSpacingItemDecoration(spanCount, 12))
    }

    override fun getDelegateList(
        editEnable: Boolean,
    ): List<MyBaseAdapter.ItemViewDelegate<PickMediaUtil.PictureInf>> = mutableListOf(
        PhotoDelegate1(editEnable),
        AddPhotoDelegate1()
    )
}
