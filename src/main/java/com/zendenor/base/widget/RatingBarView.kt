/*
 * Shows five star images in a horizontal row and holds an integer rating from 0 to 5. Tapping the
 * nth star sets the rating to n and notifies the listener. A direct setRating call notifies only
 * when notify is true.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * 五星评分，点击第n颗星评n分
 */
class RatingBarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    private val starCount = 5

    /** 当前的评分 0~5 */
    var rating: Int = 0
        private set

    private var changeListener: ((rating: Int) -> Unit)? = null

    /**
     * Each star captures its own index, so tapping the star at index 2 sets rating 3 with notify
     * true.
     */
    private val stars = List(starCount) { index ->
        ImageView(context).apply {
            setOnClickListener { setRating(index + 1, true) }
        }
    }

    init {
        orientation = HORIZONTAL
        stars.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        // Paints every star off at creation, without notifying.
        setRating(0, false)
    }

    fun setChangeListener(listener: (rating: Int) -> Unit) {
        changeListener = listener
    }

    fun setRating(rating: Int, notify: Boolean = false) {
        // Out-of-range input is clamped, so 7 becomes 5 and -1 becomes 0. Stars whose index is
        // below the rating are lit, so rating 3 lights indices 0 to 2.
        this.rating = rating.coerceIn(0, starCount)
        stars.forEachIndexed { index, star ->
            star.setImageResource(
                if (index < this.rating) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )
        }
        if (notify) changeListener?.invoke(this.rating)
    }
}
