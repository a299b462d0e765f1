/*
 * Shows a bottom sheet that lists per-day meal slots (breakfast, lunch, dinner) in a RecyclerView
 * and lets the user pick them, with three header toggles that select or clear one meal across all
 * days. Rows come from setFilterMealData or from getBookMealData, which loads them through
 * BookMealViewModel and restores earlier picks from lastConfirmList before refreshing the adapter.
 * Row callbacks and header taps end in updateAllSelectState, so the header styling follows the
 * list. The sheet starts hidden, and open, switch, close and onBackPress change its state. A sheet
 * callback shows or hides the dim backdrop and fires the show and dismiss listeners, while callers
 * read the outcome through getMealCountDesc and mealTimesEntity.
 */
package com.zendenor.book.meal.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.BarUtils
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.MealTimesEntity
import com.zendenor.book.meal.R
import com.zendenor.book.meal.repository.BookMealViewModel
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getColorWithAlpha
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

class ChooseMealViewDialog constructor(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    /**
     * Lazy so that the lookup of R.id.content runs only after init has inflated the layout;
     * setBehavior in init is its first use.
     */
    private val bottomSheetBehavior by lazy {
        BottomSheetBehavior.from<ConstraintLayout?>(findViewById(R.id.content))
    }

    /**
     * The first access also attaches the adapter to recData with a vertical LinearLayoutManager;
     * the adapter's callback restyles the header toggles after a row changes.
     */
    private val mAdapter by lazy {
        ChooseMealAdapter(context) {
            updateAllSelectState()
        }.apply {
            findViewById<RecyclerView>(R.id.recData).adapter = this
            (findViewById<RecyclerView>(R.id.recData).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            findViewById<RecyclerView>(R.id.recData).layoutManager = LinearLayoutManager(context)
        }
    }

    var onDismissListener: (() -> Unit)? = null
    var onShowListener: (() -> Unit)? = null
    /**
     * initAdapter copies the three meal flags from these entries onto loaded days with the same
     * dayFormat.
     */
    val lastConfirmList by lazy {
        mutableListOf<MealTimeBean>()
    }
    private var filterMealList: MutableList<MealTimeBean>? = null

    /**
     * Appends to the adapter's existing rows instead of replacing them, fills day from dateMills
     * as text, and does not restyle the headers.
     */
    fun setFilterMealData(mealList: MutableList<MealTimeBean>?) {
        filterMealList = mealList
        mealList?.forEach {
            it.day = it.dateMills.toString()
        }
        mealList?.let { mAdapter.dataList.addAll(it) }
    }

    // 获取预订餐次数据
    fun getBookMealData(
        boxId: String,
        bookViewModel: BookMealViewModel,
        selectStartTimeDataFormat: String,
        selectEndTimeDataFormat: String
    ) {
        // Nothing is loaded if no lifecycle scope is found for the context, and an unsuccessful
        // resource leaves the list unchanged.
        getLifecycleScope(context)?.launch {
            val resource = bookViewModel.getBookMealList(
                boxId,
                selectStartTimeDataFormat,
                selectEndTimeDataFormat
            )
            if (resource.success) {
                resource.data?.let { initAdapter(it) }
            }
        }
    }

    /**
     * A loaded day with no match in lastConfirmList is reset to unselected, so picks survive a
     * reload only through that list; e.g. if it holds one day with lunch checked and three days
     * load, only that day's lunch stays checked.
     */
    private fun initAdapter(list: MutableList<MealTimeBean>) {
        // 上次确认的数据还在，需要同步当前更新的对象
        list.forEach { mealTimeBean ->
            lastConfirmList.find {
                it.dayFormat == mealTimeBean.dayFormat
            }.let {
                mealTimeBean.selectBreakfast = it?.selectBreakfast ?: false
                mealTimeBean.selectLunch = it?.selectLunch ?: false
                mealTimeBean.selectDinner = it?.selectDinner ?: false
            }
        }
        mAdapter.refreshData(list, false)
        updateAllSelectState()
    }

    val adapterList
        get() = mAdapter.dataList

    // 是否可以全部选择
    private val canBookAllBreakfast
        get() = adapterList.all { it.canBookBreakfast }
    private val canBookAllLunch
        get() = adapterList.all { it.canBookLunch }
    private val canBookAllDinner
        get() = adapterList.all { it.canBookDinner }

    //  全部时候已经选中
    private val selectAllBreakfast
        get() = adapterList.all { it.selectBreakfast }
    private val selectAllLunch
        get() = adapterList.all { it.selectLunch }
    private val selectAllDinner
        get() = adapterList.all { it.selectDinner }

    /**
     * Only slots that are both bookable and selected count, so a selected flag on an unbookable
     * day is left out here, although mealTimesEntity still reports it.
     */
    private val breakfastNum
        get() = adapterList.filter { it.canBookBreakfast && it.selectBreakfast }.size
    private val lunchNum
        get() = adapterList.filter { it.canBookLunch && it.selectLunch }.size
    private val dinnerNum
        get() = adapterList.filter { it.canBookDinner && it.selectDinner }.size

    /**
     * Inflation must come first because every findViewById below depends on it; the close icon and
     * the backdrop both toggle the sheet, guarded by setTriggerDelay(600) and clickEnable.
     */
    init {
        setBackgroundResource(R.color.transparent)
        inflate(context, R.layout.base_meal_dialog_choose_meal, this)
        findViewById<View>(R.id.viewBg).setBackgroundResource(R.color.color_80000000)
        findViewById<ImageView>(R.id.ivClose).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                switch()
            }
        }
        findViewById<View>(R.id.viewBg).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (!it.clickEnable()) return@setOnClickListener
                switch()
            }
        }
        setBehavior()
        findViewById<TextView>(R.id.tvBreakfast).apply {
            setOnClickListener {
                // A header tap does nothing unless every day can book that meal; otherwise it sets
                // all days to the opposite of the all-selected state, e.g. two of three breakfasts
                // checked makes all three checked, and all three checked clears them.
                if (!canBookAllBreakfast) return@setOnClickListener
                val selectStatus = !selectAllBreakfast
                adapterList.forEach {
                    it.selectBreakfast = selectStatus
                }
                mAdapter.refreshData(adapterList)
                updateAllSelectState()
            }
        }
        findViewById<TextView>(R.id.tvLunch).apply {
            setOnClickListener {
                if (!canBookAllLunch) return@setOnClickListener
                val selectStatus = !selectAllLunch
                adapterList.forEach {
                    it.selectLunch = selectStatus
                }
                mAdapter.refreshData(adapterList)
                updateAllSelectState()
            }
        }
        findViewById<TextView>(R.id.tvDinner).apply {
            setOnClickListener {
                if (!canBookAllDinner) return@setOnClickListener
                val selectStatus = !selectAllDinner
                adapterList.forEach {
                    it.selectDinner = selectStatus
                }
                mAdapter.refreshData(adapterList)
                updateAllSelectState()
            }
        }
    }

    /**
     * The sheet must be hideable to start hidden; the callback keeps the previous state so that
     * SETTLING counts as showing only when it leaves HIDDEN.
     */
    private fun setBehavior() {
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            private var lastState = BottomSheetBehavior.STATE_HIDDEN

            override fun onStateChanged(bottomSheet: View, state: Int) {
                // Both SETTLING out of HIDDEN and COLLAPSED trigger onShowListener, so it can run
                // more than once per opening.
                if ((state == BottomSheetBehavior.STATE_SETTLING && lastState == BottomSheetBehavior.STATE_HIDDEN) || state == BottomSheetBehavior.STATE_COLLAPSED) {
                    onShowListener?.invoke()
                    findViewById<View>(R.id.viewBg).visibility = VISIBLE
                }
                // The backdrop is removed before onDismissListener runs.
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    findViewById<View>(R.id.viewBg).visibility = GONE
                    onDismissListener?.invoke()
                }
                lastState = state
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })
    }

    private fun updateAllSelectState() {
        findViewById<TextView>(R.id.tvBreakfast).updateSelectTextStyle(
            selectAllBreakfast,
            canBookAllBreakfast
        )
        findViewById<TextView>(R.id.tvLunch).updateSelectTextStyle(selectAllLunch, canBookAllLunch)
        findViewById<TextView>(R.id.tvDinner).updateSelectTextStyle(
            selectAllDinner,
            canBookAllDinner
        )
    }

    /**
     * An unbookable meal gets the disabled colour and icon whatever its selection; a bookable one
     * shows checked only when every day has it selected.
     */
    private fun TextView.updateSelectTextStyle(selected: Boolean, canBook: Boolean) {
        if (canBook) {
            if (selected) {
                setTextColor(getColorRes(R.color.c1))
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_select_checked2, 0, 0, 0)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_normal, 0, 0, 0)
                setTextColor(getColorRes(R.color.c4))
            }
        } else {
            setTextColor(getColorRes(R.color.c5))
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_select_disable, 0, 0, 0)
        }
    }

    /**
     * True for any settling, including the slide toward hidden.
     */
    fun expanding(): Boolean = bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING

    fun isDismiss(): Boolean = bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN

    fun isExpand(): Boolean = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Returns true when the back press was used to start hiding the sheet, and false when the
     * sheet is already hidden or setting the state throws.
     */
    fun onBackPress(): Boolean {
        try {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Goes straight to EXPANDED rather than COLLAPSED, and changes the navigation bar colour only
     * when an activity is passed.
     */
    fun open(activity: Activity? = null) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        activity?.let {
            BarUtils.setNavBarColor(
                it,
                it.getColorWithAlpha(R.color.transparent)
            )
        }
    }

    /**
     * A hidden sheet opens and the soft keyboard is hidden; a collapsed or expanded sheet is
     * hidden; while dragging or settling a call does nothing.
     */
    fun switch(activity: Activity? = null) {
        when {
            // 收起
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN -> {
                // 展开
                open(activity)
                KeyboardUtils.hideSoftInput(this)
            }
            // 展开
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    fun close() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Joins the non-zero counts with "、", e.g. two breakfasts, no lunch and one dinner give
     * "早餐x2、晚餐x1"; with no counted slots it returns an empty string.
     */
    fun getMealCountDesc(): String {
        val breakfastNumDesc = if (breakfastNum == 0) "" else "早餐x$breakfastNum"
        val lunchNumDesc = if (lunchNum == 0) "" else "午餐x$lunchNum"
        val dinnerNumDesc = if (dinnerNum == 0) "" else "晚餐x$dinnerNum"
        return listOf(breakfastNumDesc, lunchNumDesc, dinnerNumDesc)
            .filter { it.isNotBlank() }
            .joinToString("、")
    }

    /**
     * Built afresh on each read, one entry per adapter day with 1 or 0 per meal; unlike the
     * counts, it ignores the canBook flags.
     */
    val mealTimesEntity: List<MealTimesEntity>
        get() {
            return adapterList.map {
                MealTimesEntity(
                    it.dayFormat,
                    if (it.selectBreakfast) 1 else 0,
                    if (it.selectLunch) 1 else 0,
                    if (it.selectDinner) 1 else 0
                )
            }
        }

    /**
     * adapterList is the adapter's own dataList, and it is cleared here without telling the
     * adapter to refresh.
     */
    fun clearCacheData() {
        lastConfirmList.clear()
        adapterList.clear()
    }
}
