/*
 * Applies a box list load result to the screen's status layout and adapter, picking one of two
 * displays by the result's code.
 */
package com.zendenor.book.meal.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.book.meal.R
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.net.entity.Resource

internal class ListLoadHandler(private val aty: BoxBookListAty) : (Resource<ListResponse<BoxListBean>>) -> Unit {

    override fun invoke(resource: Resource<ListResponse<BoxListBean>>) {
        // Code 100062 shows the content area with an empty list and the adapter's empty view. Any
        // other code shows the error state.
        if (resource.code == 100062) {
            aty.findViewById<MultipleStatusLayout>(R.id.statusLayout).showContent()
            // The empty view flag is set before the empty refresh so the adapter has it when it
            // redraws.
            aty.adapter.setShowEmptyView(true)
            aty.adapter.refreshData(emptyList())
        } else {
            aty.findViewById<MultipleStatusLayout>(R.id.statusLayout).showError()
        }
    }
}
