/*
 * Placeholder fragment that shows a message in the default empty-data layout and switches its
 * status layout straight to content when loading; cached view lookups go to its own
 * emptyViewCache.
 */
package com.zendenor.base.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.widget.MultipleStatusLayout

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and an instance
 * built through it shows the default text.
 */
class EmptyFragment(private val text: String = "程序员正在攻城中...") : LateInitFragment() {

    override fun getLayoutId(): Int = R.layout.layout_load_data_empty_default

    override fun MultipleStatusLayout.initContentView() {
        rootView.findViewById<TextView>(R.id.tvEmptyText).text = text

    }

    override suspend fun loadData() {

        getStatusLayout().showContent()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        emptyViewCache.clear()
    }

    var emptyViewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getCachedView(viewId: Int): View? {
        var view = emptyViewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId)
            view?.let {
                emptyViewCache[viewId] = it
            }
        }
        return view
    }
}
