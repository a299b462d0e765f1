/*
 * Drives one TabLayout tab: subclasses build and bind its view, and tab callbacks set the view's
 * selected flag and refresh the data's fragment on reselect, or on select too when refreshIfSelect
 * is true.
 */
package com.zendenor.base.utils

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout

abstract class BaseTabHolder<T : BaseTabData, V : View>(
    val context: Context,
    private val refreshIfSelect: Boolean = false
) {

    /**
     * Lazy with no locking: the first access calls createView, so all access must come from one
     * thread.
     */
    val itemView: V by lazy(LazyThreadSafetyMode.NONE) { createView() }

    @JvmName("itemViewOf")
    fun getItemView(): V = itemView

    abstract fun createView(): V

    abstract fun bind(data: T)

    open fun refreshFragment(data: T) {
        if (data.canRefresh()) {
            data.fragment().refresh()
        }
    }

    open fun select(selected: Boolean, data: T) {
        itemView.isSelected = selected
    }

    open fun onTabSelected(tab: TabLayout.Tab, data: T, position: Int) {
        select(true, data)
        if (refreshIfSelect) {
            refreshFragment(data)
        }
    }

    open fun onTabUnselected(tab: TabLayout.Tab, data: T, position: Int) {
        select(false, data)
    }

    open fun onTabReselected(tab: TabLayout.Tab, data: T, position: Int) {
        refreshFragment(data)
    }
}
