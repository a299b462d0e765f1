/*
 * A horizontal row made of a fixed-size badge showing a number, followed by a text label. Both are
 * styled from the XML attributes sequenceNumber, sequenceText and selectColor. Kotlin runs
 * property initializers and init blocks in declaration order, and the two lazy TextViews are first
 * built when init adds them. They therefore pick up the attribute values rather than the defaults.
 * setSelectColor recolors both texts later from a color resource.
 */
package com.zendenor.enterprise.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import com.zendenor.enterprise.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.resolveColor

class SequenceNumberView
constructor
    (context: Context, attr: AttributeSet?=null):LinearLayout(context, attr) {
    // These defaults (0, an empty string and black) are used when an attribute is absent or attr
    // is null.
    private var mSequenceNumber=0
    private var mSequenceText=""
    private var mSelectColor= Color.BLACK

    // Created on first use, after the attributes have been read in init
    private val sequenceNumberView by lazy {
        TextView(context).also {
            it.setBackgroundResource(R.drawable.shape_sequence_number)
            // Width and height are equal, so the badge background is drawn in a square box.
            val size= dp2px(16)
            it.width= size
            it.height= size
            // The number is shown as decimal text; for example, sequenceNumber="3" displays "3".
            it.text=mSequenceNumber.toString()
            it.setTextColor(mSelectColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            it.gravity= Gravity.CENTER
        }
    }
    private val mSequenceTextView by lazy {
        TextView(context).also {
            it.text=mSequenceText
            it.setTextColor(mSelectColor)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            it.gravity= Gravity.CENTER
        }
    }
    init {
        orientation= HORIZONTAL
        context.obtainStyledAttributes(attr, R.styleable.SequenceNumberView).apply {
            mSequenceNumber=getInteger(R.styleable.SequenceNumberView_sequenceNumber,0)
            // getString returns null for an unset attribute, which is mapped to an empty label.
            mSequenceText=getString(R.styleable.SequenceNumberView_sequenceText)?:""
            mSelectColor=getColor(R.styleable.SequenceNumberView_selectColor, Color.BLACK)
            // The TypedArray is recycled once all three values are read and is not touched
            // afterwards.
            recycle()
        }
        addView(sequenceNumberView)
        // The margin params leave a 2dp gap between the badge and the label.
        addView(mSequenceTextView,ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart= dp2px(2)
        })
    }

    // This takes a color resource id, not a color value. Only the text colors change; the badge's
    // background drawable and the stored mSelectColor stay as they were.
    fun setSelectColor(@ColorRes color:Int){
        val colorValue=context.resolveColor(color)
        sequenceNumberView.setTextColor(colorValue)
        mSequenceTextView.setTextColor(colorValue)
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
            if(view!=null)
                viewCache[id]=view
        }
        return (view as? T?)
    }
}
