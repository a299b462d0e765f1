/*
 * Inflates a dialog's content layout and provides helpers to find its child views, set click
 * listeners, text and hints, and apply a builder's window settings. getView is the shared lookup
 * path: it checks a cache of weak references keyed by view id, falls back to findViewById on
 * contentView, and caches any hit. The click, text and hint helpers all go through getView.
 * contentView is only assigned by the secondary constructor, so an instance made with the no-arg
 * constructor fails on any lookup.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import java.lang.ref.WeakReference

class DialogViewHelper() {
    constructor(context: Context?, lyoutResId: Int) : this() {
        this.contentView = LayoutInflater.from(context).inflate(lyoutResId, null, false)
    }

    /**
     * 存放弱引用View
     */
    private val mViews: SparseArray<WeakReference<View>> by lazy { SparseArray<WeakReference<View>>() }

    /**
     * Dialog内容View
     */
    lateinit var contentView: View
        private set

    /**
     * 添加点击监听
     */
    fun addOnClickListener(viewId: IntArray, listener: View.OnClickListener?) {
        for (view in viewId) {
            //设置点击
            setOnClickListener(view, listener)
        }
    }

    /**
     * 获取View
     */
    fun <T : View?> getView(viewId: Int): T {
        // A missing entry or a cleared reference leads to a fresh search. Ids not found in the
        // layout are never cached, so they are searched again on each call.
        val weakReference: WeakReference<View>? = mViews.get(viewId)
        var view: View? = null
        if (weakReference != null) view = weakReference.get()
        if (view == null) {
            view = contentView.findViewById(viewId)
            if (view != null) {
                mViews.put(viewId, WeakReference(view))
            }
        }
        // For an id absent from the layout this returns null; setText and setTextHint use a
        // nullable type and skip such ids, while setOnClickListener calls through without a check.
        return view as T
    }

    /**
     * 给View添加监听
     */
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener?) {
        getView<View>(viewId).setOnClickListener(listener)
    }

    /**
     * 设置内容
     */
    fun setText(viewId: Int, sequence: CharSequence?) {
        getView<TextView?>(viewId)?.text = sequence
    }

    /**
     * 设置提示内容
     */
    fun setTextHint(viewId: Int, sequence: CharSequence?) {
        getView<TextView?>(viewId)?.hint = sequence
    }

    /**
     * 设置Window参数
     */
    fun setWindowParams(window: Window, builder: BaseDialog.Builder) {
        val params = window.attributes
        // A value of -1 keeps the window's current dim amount; animRes uses the same -1 convention
        // below.
        if (builder.dimAmount != -1F) {
            //  背景色透明度,0.0f~1.0f
            params.dimAmount = builder.dimAmount
        }
        // The full-size flags take precedence over explicit sizes, e.g. fullWidth true with width
        // 300 still yields MATCH_PARENT.
        val width: Int = if (builder.fullWidth) WindowManager.LayoutParams.MATCH_PARENT else builder.width
        val height: Int = if (builder.fullHeight) WindowManager.LayoutParams.MATCH_PARENT else builder.height
        //设置Dialog尺寸
        window.setLayout(width, height)
        // 设置显示位置
        params.gravity = builder.gravity
        //设置动画
        if (builder.animRes != -1) {
            params.windowAnimations = builder.animRes
        }
        // Assigning the attributes back makes the dim, gravity and animation changes take effect.
        window.attributes = params
    }
}
