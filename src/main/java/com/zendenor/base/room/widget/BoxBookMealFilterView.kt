/*
 * Shows a meal list with three header toggles that select or clear breakfast, lunch or dinner on
 * every row at once. The list adapter is built lazily and bound to the RecyclerView on first use.
 * Both its row callback and each header click recompute the header check marks. The optional
 * filterEntity is shared state: it supplies the rows on attach, keeps the all-select flags, and is
 * returned as the filter result.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zendenor.base.room.R
import com.zendenor.base.room.adapter.MealSelectionAdapter
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.utils.app.getColorCompat

import kotlinx.android.synthetic.main.base_room_box_book_meal_filter.view.*

/**
 * 订餐的筛选视图
 */
class BoxBookMealFilterView constructor(context: Context,
                                        attrs: AttributeSet? = null,
                                        private val filterEntity: FilterEntity? = null) : ConstraintLayout(context, attrs), MeetingBaseFilterView {

    // Reading this property the first time also sets the layout manager and attaches the adapter,
    // so whichever of attach or a header click comes first does the wiring; row changes report
    // back through the callback.
    private val adapter by lazy {
        MealSelectionAdapter(context) {
            updateAllSelectUI()
        }.also {
            recData.layoutManager = LinearLayoutManager(context)
            (recData.itemAnimator as? SimpleItemAnimator)?.apply {
                // Turned off so rows refreshed after a toggle rebind without the change
                // cross-fade.
                supportsChangeAnimations = false
            }
            recData.adapter = it
        }
    }

    init {
        inflate(context, R.layout.base_room_box_book_meal_filter, this)
        tvBreakfast.setOnClickListener {
            // Toggles against the whole column: with 2 of 3 rows selected the column is not all
            // selected, so all 3 become selected; a second click clears them.
            val select = !isBreakfastAllSelect()
            adapter.dataList.forEach { meal ->
                meal.selectBreakfast = select
            }
            adapter.refreshData(adapter.dataList)
            // The flag is stored too, because with an empty list the header state is read from it.
            filterEntity?.apply {
                selAllBreakfast = select
            }
            updateAllSelectUI()
        }
        tvLunch.setOnClickListener {
            val select = !isLunchAllSelect()
            adapter.dataList.forEach { meal ->
                meal.selectLunch = select
            }
            adapter.refreshData(adapter.dataList)
            filterEntity?.apply {
                selAllLunch = select
            }
            updateAllSelectUI()
        }
        tvDinner.setOnClickListener {
            val select = isDinnerAllSelect().not()
            adapter.dataList.forEach { meal ->
                meal.selectDinner = select
            }
            adapter.refreshData(adapter.dataList)
            filterEntity?.apply {
                selAllDinner = select
            }
            updateAllSelectUI()
        }
    }

    private var attached = false

    private fun updateAllSelectUI() {
        tvBreakfast.applyCheckState(isBreakfastAllSelect())
        tvLunch.applyCheckState(isLunchAllSelect())
        tvDinner.applyCheckState(isDinnerAllSelect())
    }

    private fun TextView.applyCheckState(checked: Boolean) {
        if (checked) {
            setTextColor(getColorCompat(com.zendenor.base.room.R.color.c1))
            setCompoundDrawablesWithIntrinsicBounds(com.zendenor.base.room.R.drawable.svg_select_checked2, 0, 0, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(com.zendenor.base.room.R.drawable.ic_select_normal, 0, 0, 0)
            setTextColor(getColorCompat(com.zendenor.base.room.R.color.c4))
        }
    }

    private fun isBreakfastAllSelect(): Boolean {
        // A non-empty list decides by its rows alone; an empty list falls back to the stored flag,
        // or false when there is no filterEntity.
        return if (adapter.dataList.isEmpty().not()) {
            adapter.dataList.all { it.selectBreakfast }
        } else {
            filterEntity?.selAllBreakfast ?: false
        }
    }

    private fun isLunchAllSelect(): Boolean {
        return if (adapter.dataList.isEmpty().not()) {
            adapter.dataList.all { it.selectLunch }
        } else {
            filterEntity?.selAllLunch ?: false
        }
    }

    private fun isDinnerAllSelect(): Boolean {
        return if (adapter.dataList.isEmpty().not()) {
            adapter.dataList.all { it.selectDinner }
        } else {
            filterEntity?.selAllDinner ?: false
        }
    }

    override fun filterData(): FilterEntity {
        // Without a filterEntity a new FilterEntity is returned on every call, so the all-select
        // flags set by the header clicks are not carried in it.
        return filterEntity ?: FilterEntity()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Reloads the rows from filterEntity on every attach, then syncs the header check marks.
        adapter.refreshData(filterEntity?.mealList ?: emptyList<MealTimeBean>())
        updateAllSelectUI()
    }

    override fun reset() {
        // Ignored until the first attach, which is when the rows are loaded from filterEntity.
        if (!attached) return
        adapter.dataList.forEach {
            it.breakfast = 0
            it.lunch = 0
            it.dinner = 0
        }
        filterEntity?.clearMealSelectData()
        adapter.refreshData(adapter.dataList)
        updateAllSelectUI()
    }
}
