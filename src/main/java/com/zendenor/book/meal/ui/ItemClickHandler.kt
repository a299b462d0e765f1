/*
 * Handles a tap on a box list row by opening that row's details screen with the list screen's
 * current filter times and meal list.
 */
package com.zendenor.book.meal.ui

import com.zendenor.book.meal.adapter.BoxBookAdapter
import com.zendenor.book.meal.entity.BoxListBean

internal class ItemClickHandler(private val adapter: BoxBookAdapter, private val aty: BoxBookListAty) : (BoxListBean) -> Unit {

    override fun invoke(bean: BoxListBean) {
        // A null row id is passed as an empty string. Each list is copied, so the details screen
        // gets its own list, and a null list stays null.
        BoxBookDetailsAty.launch(
            adapter.getContext(),
            bean.id ?: "",
            BoxBookDetailsExtra(
                aty.viewModel.selectBoxFilterTimes?.toMutableList(),
                aty.viewModel.mealList?.toMutableList(),
            ),
        )
    }
}
