/*
 * Shows a vertical column of tip images taken from a form field, reusing a pool of child views.
 * bind cancels any earlier run and reads the field's tip image list off the main thread. On the
 * main thread it grows the pool, binds one child per tip by index, then rebuilds the children with
 * a 4 dp top margin. A photo change in any child is forwarded to imageChangeListener.
 */
package com.zendenor.form.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zendenor.base.entity.FormField
import com.zendenor.base.widget.PickPhoto
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.findLifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * 带提示的图匹布局
 */
class ImageWithTipLayout constructor(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    /**
     * 图片变化监听
     */
    var imageChangeListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Cancelled at the start of each bind, so an older run cannot rebuild the children after a
     * newer one.
     */
    private var job: Job? = null
    /**
     * Only grows; pooled views beyond the current list size stay here, hidden and not re-added.
     */
    private val viewList = mutableListOf<ImageWithTipView>()

    /**
     * Reused children keep the pickPhoto from the bind that created them.
     */
    private fun createChild(pickPhoto: PickPhoto?): ImageWithTipView {
        return ImageWithTipView(context).apply {
            this.pickPhoto = pickPhoto
            photoChangeListener = {
                imageChangeListener?.invoke()
            }
        }
    }

    fun bind(
        field: FormField,
        pickPhoto: PickPhoto? = null,
    ) {
        job?.cancel()
        // Without a lifecycle scope, job stays null and the layout is left unchanged.
        job = context.findLifecycleScope()?.launch(Dispatchers.Default) {
            val tipImageList = field.initValue?.tipImageList
            if (tipImageList.isNullOrEmpty()) {
                withContext(Dispatchers.Main.immediate) { visibility = View.GONE }
            } else {
                withContext(Dispatchers.Main.immediate) { visibility = View.VISIBLE }
                val childViews = withContext(Dispatchers.Main.immediate) {
                    mutableListOf<ImageWithTipView>().apply {
                        if (tipImageList.isNotEmpty()) {
                            // Example: 3 tips and 5 pooled views gives diff -2, so views 4 and 3
                            // are hidden; 5 tips and 3 views creates two.
                            val diff = tipImageList.size - viewList.size
                            if (diff > 0) {
                                repeat(diff) {
                                    viewList += createChild(pickPhoto)
                                }
                            }
                            if (diff < 0) {
                                repeat(abs(diff)) {
                                    val index = viewList.size - 1 - it
                                    if (index >= 0) {
                                        viewList[index].visibility = View.GONE
                                    }
                                }
                            }
                            // Every index is valid because the pool now holds at least as many
                            // views as tips.
                            tipImageList.forEachIndexed { index, tipImage ->
                                viewList[index].run {
                                    bind(field, tipImage, index)
                                    visibility = View.VISIBLE
                                    this@apply += this
                                }

                            }
                        }
                    }
                }
                launch(Dispatchers.Main.immediate) {
                    removeAllViews()
                    // A view is detached from any other parent first, because addView fails for a
                    // view that already has a parent.
                    childViews.forEach { view ->
                        (view.parent as? ViewGroup)?.removeView(view)

                        // 保存原始的 LayoutParams
                        val params = when (val originalParams = view.layoutParams) {
                            is LayoutParams -> originalParams
                            else -> LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }.apply {
                            topMargin = dpToPx(4)
                        }
                        addView(view, params)
                    }
                }
            }
        }
    }
}
