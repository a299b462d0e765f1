/*
 * Inflates one statistic item (icon, name, number) and reads its name and icon from XML attributes
 * when it is built. Later bind calls change the number and can also replace the name or icon. The
 * child views are looked up lazily, so they resolve only after init has inflated the layout. Both
 * init and bind use setIcon to apply the stored icon.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.zendenor.base.work.order.R
import com.zendenor.utils.app.lazyNone

/**
 * 描述：工单统计项的UI
 */
class StatisticalItemView(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    private val ivIcon by lazyNone { findViewById<ImageView>(R.id.ivIcon) }
    private val tvName by lazyNone { findViewById<TextView>(R.id.tvName) }
    private val tvNum by lazyNone { findViewById<TextView>(R.id.tvNum) }

    /** 统计图标 */
    @DrawableRes
    private var iconRes: Int? = null

    init {
        inflate(context, R.layout.layout_statistical_item, this)

        // 获取属性
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.StatisticalItemView)
        val itemName = typedArray.getString(R.styleable.StatisticalItemView_item_name).orEmpty()
        // A missing attribute yields -1 here, not null, and setIcon skips any id that is not above
        // zero.
        iconRes = typedArray.getResourceId(R.styleable.StatisticalItemView_item_icon, -1)
        typedArray.recycle() // 回收资源，避免内存泄漏


        tvName.text = itemName
        setIcon()
    }

    /**
     * The defaults keep the current name and icon, so bind("12") changes only the number.
     */
    fun bind(num: CharSequence, name: String = tvName.text.toString(), @DrawableRes res: Int? = iconRes) {
        tvName.text = name
        tvNum.text = num
        iconRes = res
        setIcon()
    }

    /**
     * runCatching swallows any exception from setImageResource, such as one caused by a bad
     * resource id, so a wrong icon leaves the old image in place.
     */
    private fun setIcon() = runCatching {
        iconRes?.let { if (it > 0) ivIcon.setImageResource(it) }
    }
}
