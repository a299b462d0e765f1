/*
 * Main-screen fragment base that adds a no-op goHome hook and keeps looked-up views in its own
 * mainViewCache instead of the inherited viewCache.
 */
package com.zendenor.base.ui.fragment

import android.view.View
import androidx.annotation.LayoutRes

abstract class BaseMainFragment @JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) :
    BaseFragment(contentLayoutId) {

    open fun goHome() {}


    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Lookups and clearing here use mainViewCache, leaving the inherited viewCache untouched;
     * super.onDestroyView already dispatches to this override.
     */
    override fun clearViews() {
        mainViewCache.clear()
    }

    var mainViewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getCachedView(viewId: Int): View? {
        // Same lookup as the base class but against mainViewCache; a null result is not stored, so
        // a missing id is searched again.
        var view = mainViewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId)
            view?.let {
                mainViewCache[viewId] = it
            }
        }
        return view
    }
}
