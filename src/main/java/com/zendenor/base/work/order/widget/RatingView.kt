/*
 * Shows a numeric form value as a horizontal row of star icons, one star per point. bind parses
 * the value, then on the context's lifecycle scope builds or reuses cached star ImageViews and
 * swaps them into this layout. cancel stops that pending work; both a new bind and detaching from
 * the window call it first, so an older update cannot overwrite a newer one.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zendenor.base.entity.FormField
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class RatingView constructor(
    context: Context, attr: AttributeSet? = null
) : LinearLayout(context, attr), OrderTrackChild {

    /**
     * Pending layout update from the latest bind; stays null if the context gives no lifecycle
     * scope.
     */
    private var job: Job? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * Cache of star views kept across binds; it only grows, so later binds reuse earlier views.
     */
    private val viewList: MutableList<ImageView> = mutableListOf()

    override fun bind(bean: OrderTrackBean, field: FormField?) {
        cancel()

        // 每一分显示一个星形图标
        val rating = try { field?.fieldValue?.toInt() } catch (_: Exception) { null } ?: 0
        // A value that doesn't parse, or is zero or negative, gives an empty list; e.g. "3" gives
        // [0, 1, 2].
        val ratings = mutableListOf<Int>().apply { for (i in 0 until rating) add(i) }
        if (ratings.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // Without a lifecycle scope nothing is launched, so the view turns visible but keeps
            // its old children.
            job = context.lifecycleScope?.launch {
                val layoutViews = viewList
                val newViews = withContext(Dispatchers.Main.immediate) {
                    val views = mutableListOf<ImageView>()
                    if (ratings.isNotEmpty()) {
                        // 需要更多 View
                        if (ratings.size - layoutViews.size > 0) {
                            // e.g. rating 4 with 1 cached view adds 3 new stars.
                            for (i in 0 until (ratings.size - layoutViews.size)) {
                                layoutViews.add(
                                    ImageView(context).apply {
                                        setImageResource(R.mipmap.ic_star_full)
                                    }
                                )
                            }
                        }
                        // 隐藏多余
                        if (ratings.size - layoutViews.size < 0) {
                            // e.g. rating 2 with 5 cached views hides indices 4, 3 and 2.
                            val size = abs(ratings.size - layoutViews.size)
                            for (i in 0 until size) {
                                val index = layoutViews.size - 1 - i
                                if (index >= 0) {
                                    layoutViews[index].visibility = GONE
                                }
                            }
                        }
                        for ((i, _) in ratings.withIndex()) {
                            val view = layoutViews[i]
                            val starSize = 24.dp
                            // Existing LinearLayout params keep their size, while new ones are
                            // 24dp square; the first star has no start margin and the rest get
                            // 12dp.
                            view.layoutParams = ((view.layoutParams as? LayoutParams)
                                ?: LayoutParams(starSize, starSize)).apply {
                                marginStart = (if (i == 0) 0 else 12.dp)
                            }
                            view.visibility = VISIBLE
                            views.add(view)
                        }
                    }
                    views
                }
                // Children become only this rating's stars; each is first detached from any
                // parent, since addView rejects a view that already has one.
                removeAllViews()
                newViews.forEach {
                    (it.parent as? ViewGroup)?.removeView(it)
                    addView(it)
                }
            }
        }
    }

    override fun cancel() {
        job?.cancel()
    }

    /**
     * Detaching stops a pending update so it cannot touch a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }
}
