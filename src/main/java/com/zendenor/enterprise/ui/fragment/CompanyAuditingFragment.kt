/*
 * Shows a static layout whose single complete button finishes the hosting activity. findCachedView
 * looks views up by id under the fragment's current root and keeps each one it finds in
 * cachedViews. onDestroyView empties that map through clearViews, so a rebuilt view hierarchy is
 * never served views from the destroyed one.
 */
package com.zendenor.enterprise.ui.fragment

import android.view.View
import androidx.annotation.IdRes
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.enterprise.R
import com.zendenor.utils.widget.AlphaTextView

class CompanyAuditingFragment : BaseFragment(R.layout.fragment_company_auditing) {

    companion object {
        fun newInstance(): CompanyAuditingFragment {
            return CompanyAuditingFragment()
        }
    }

    override fun initView() {
        // The !! throws NullPointerException if no view with this id is found under the fragment's
        // root.
        findCachedView<AlphaTextView>(R.id.complete)!!.setOnClickListener(this::onCompleteClick)
    }

    private fun onCompleteClick(@Suppress("UNUSED_PARAMETER")view: View){
        requireActivity().finish()
    }
    override fun initData() {

    }


    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews(){
        super.clearViews()
        cachedViews.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T: View> findCachedView(@IdRes id: Int): T? {
        var view: View? = cachedViews[id]
        // Only hits are stored, so a failed lookup is retried on the next call instead of staying
        // null.
        if (view==null){
            view= this.view?.findViewById<T>(id)
            if(view!=null)
                cachedViews[id]=view
        }
        // T is erased, so this cast checks nothing here; a wrong T fails later, where the caller
        // uses the result as its type.
        return view as T?
    }

}
