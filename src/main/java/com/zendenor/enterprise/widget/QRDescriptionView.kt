/*
 * A constraint layout that inflates a title, value and divider row into itself and fills it
 * through bind. The constructor forces match-parent layout params and horizontal-only padding.
 * bind reaches its children through viewCache, so repeated binds of the same row skip findViewById
 * after the first lookup of each id.
 */
package com.zendenor.enterprise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.enterprise.R
import com.zendenor.utils.ui.setVisible

class QRDescriptionView
constructor(context: Context, attr: AttributeSet?=null):ConstraintLayout(context, attr) {
    init {
        // Passing this as the root attaches the inflated layout's views as children of this view.
        inflate(context,R.layout.enterprise_item_qrinfo,this)
        layoutParams=
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Both sides use the same horizontalPadding() value; top and bottom padding are zero.
        setPadding(horizontalPadding(),0,horizontalPadding(),0)
    }

    fun bind(title:String, value:String?, showLine:Boolean){
        // Title and value are required and throw if missing, while the divider uses ?. so a layout
        // without vLine still binds.
        findCachedView<TextView>(R.id.tvTitle)!!.text=title
        // A null value is passed straight to the TextView, which shows it as empty text.
        findCachedView<TextView>(R.id.tvValue)!!.text=value
        findCachedView<View>(R.id.vLine)?.setVisible(showLine)
    }


    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private fun clearViewCache(){
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T: View> findCachedView(@IdRes id: Int): T?{
        var view: View? = viewCache[id]
        if (view==null){
            view= findViewById<T>(id)
            // A miss is not cached, so an id that is not found is looked up again on every call.
            if(view!=null)
                viewCache[id]=view
        }
        return (view as? T?)
    }
}
