/*
 * A full-width rounded row that shows a meal type's name and its submission count, adding the
 * user's own count when it is positive. The init block sets padding, a plain background and a
 * selected background that adds a border, then inflates the child layout. bind fills both texts
 * and sets clickability.
 */
package com.zendenor.report.meal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.itemBgColor
import com.zendenor.base.utils.itemBorderColor
import com.zendenor.base.utils.itemBorderWidth
import com.zendenor.base.utils.itemPaddingHorizontal
import com.zendenor.base.utils.itemPaddingVertical
import com.zendenor.base.utils.itemRadius
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MealTypeEntity
import com.zendenor.utils.app.resString
import kotlin.LazyThreadSafetyMode

/**
 * @desc    :  餐别选择item
 */
class MealTypeItemVew(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {

    /**
     * The lookup runs on first access, after init has inflated the layout, and is not
     * synchronized.
     */
    private val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }
    private val tvNum by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvNum) }

    /**
     * These strings are read once, when the view is built.
     */
    private val mineText = resString(R.string.report_meal_has_been_submitted_to_the_by_me)//提交给我的有
    private val reportText = resString(R.string.report_meal_has_been_submitted_to_the)//已提交
    private val copyText = resString(R.string.report_meal_copy_of_the)//份


    init {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        setPadding(itemPaddingHorizontal(), itemPaddingVertical(), itemPaddingHorizontal(), itemPaddingVertical())
        changeAlphaWhenPress = true
        setClaBackground {
            bgColor = itemBgColor()
            radius = itemRadius()
        }
        setClaBackground(ClaRoundStateType.SELECTED) {
            bgColor = itemBgColor()
            radius = itemRadius()
            borderWidth = itemBorderWidth()
            borderColor = itemBorderColor()
        }
        // Passing this as root attaches the inflated children directly to this view.
        ViewGroup.inflate(context, R.layout.report_meal_item_meal_type, this)

    }

    @SuppressLint("SetTextI18n")
    fun bind(entity: MealTypeEntity, clickable: Boolean = false) {
        this.tvName.text = entity.setMealDesc
        // For count 5 and mine 2 this shows reportText：5copyText (mineText2copyText). A null count
        // shows 0, and a null or zero mine adds nothing.
        this.tvNum.text = "$reportText：" + (entity.count ?: 0) + copyText + (entity.mine?.toInt()?.let { if (it > 0) " ($mineText$it$copyText)" else "" } ?: "")
        // Rows are not clickable unless the caller passes true.
        this.isClickable = clickable
    }

}
