/*
 * Builds a dropdown filter bar with three tabs: time period, meals and capacity. Tapping a tab
 * header puts that tab's content view into tabContentView, slides bottomFilter down from above and
 * fades in the viewBg backdrop. Tapping the same header again, or the backdrop, reverses this. All
 * three content views share one FilterEntity. Confirm and cancel update that entity and the tab
 * labels, then call onFilterListener. The animing flag keeps animations from overlapping, and
 * cacheSelectBoxFilterTimes holds the last confirmed time range so meal data is rebuilt only when
 * that range changes.
 */
package com.zendenor.base.room.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.TimeEntity
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.widget.AlphaTextView

class BoxBookFilterView(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {
    /**
     * One FilterEntity is passed to each content view's constructor, so a selection made in any
     * tab lands in the same object.
     */
    val filterEntity: FilterEntity by lazy { FilterEntity() }
    private val chooseTimeView: BoxBookFilterChooseTimeView by lazy {
        BoxBookFilterChooseTimeView(context, filterEntity = filterEntity)
    }

    private val numFilterView: MeetingRoomNumFilterView by lazy {
        MeetingRoomNumFilterView(context, filterEntity = filterEntity)
    }

    private val bookMealFilterView: BoxBookMealFilterView by lazy {
        BoxBookMealFilterView(context, filterEntity = filterEntity)
    }

    /**
     * The order here must match the numbers tabIndex returns (0 time, 1 meal, 2 capacity), because
     * showView highlights filterTab[tabIndex].
     */
    private val filterTab: Array<TextView> by lazy {
        arrayOf(
            findViewById(R.id.tvChoose),
            findViewById(R.id.tvSelectMeal),
            findViewById(R.id.tvCapacity),

            )
    }

    /**
     * Each tab header container is paired with the content view it opens. Reading this in init
     * builds all three lazy content views at once.
     */
    private val tabAndContentView: Array<Pair<View, MeetingBaseFilterView>> by lazy {
        arrayOf(
            findViewById<LinearLayout>(R.id.llChoose) to chooseTimeView,
            findViewById<ClaRoundLinearLayout>(R.id.llSeat) to bookMealFilterView,
            findViewById<LinearLayout>(R.id.llTypeFilter) to numFilterView
        )
    }

    /**
     * Holds the time range from the last confirm that changed the time selection. isSameData
     * compares against it, and cancelling the time tab resets it to null.
     */
    private var cacheSelectBoxFilterTimes: List<TimeEntity>? = null

    /**
     * Called with filterEntity as receiver after every confirm and every cancel.
     */
    var onFilterListener: (FilterEntity.() -> Unit)? = null

    /**
     * True while an expand or collapse animation runs. switchTab and animationCollapse ignore
     * calls while it is set.
     */
    private var animing = false


    /**
     * Slides bottomFilter up while fading out the backdrop; both animations take
     * ANIMATION_DURATION. Only the backdrop fade has a listener, so animationEnd runs when the
     * fade ends. The content view stays in tabContentView.
     */
    private fun animationCollapse(animationEnd: (() -> Unit)? = null) {
        // A call during an animation is dropped, along with its animationEnd callback.
        if (animing) return
        resetTabStatus()
        animing = true
        val bottomFilter = findViewById<ConstraintLayout>(R.id.bottomFilter)
        val topFilter = findViewById<ConstraintLayout>(R.id.topFilter)
        // The offset moves the panel fully above the top bar. For example, a 400 px panel under a
        // 48 px top bar moves to -448.
        bottomFilter.animate()
            .translationY(-bottomFilter.measuredHeight.toFloat() - topFilter.measuredHeight)
            .setDuration(ANIMATION_DURATION)
            .start()
        findViewById<View>(R.id.viewBg).animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Hiding the backdrop makes isExpand false again.
                    findViewById<View>(R.id.viewBg).visibility = View.GONE
                    animing = false
                    animationEnd?.invoke()
                }
            }).start()

    }

    /**
     * Decides what a header tap does. If the same view is already open, it collapses. A different
     * view, including the first one ever opened when currentView is null, is shown only after a
     * collapse animation. A view that is current but collapsed is shown again directly.
     */
    private fun switchTab(targetView: MeetingBaseFilterView) {
        if (animing) return
        val view = targetView as View
        if (isExpand() && currentView == view) {
            animationCollapse()
            return
        }

        if (currentView != view) {
            animationCollapse { showView(view) }
        } else {
            showView(view)
        }
    }

    /**
     * The backdrop must be visible at full alpha, so the panel does not count as expanded while it
     * is fading.
     */
    private fun isExpand() =
        findViewById<View>(R.id.viewBg).visibility == View.VISIBLE && findViewById<View>(R.id.viewBg).alpha == 1f

    /**
     * Compares only the text of the first and last entries. For example, [9:00, 10:00, 11:00] and
     * [9:00, 11:00] count as equal, and two null or empty lists match.
     */
    private fun isSameData(data1: List<TimeEntity>?, data2: List<TimeEntity>?): Boolean {
        val data2StartText = data2?.firstOrNull()?.text
        val data2EndText = data2?.lastOrNull()?.text
        val data1StartText = data1?.firstOrNull()?.text
        val data1EndText = data1?.lastOrNull()?.text
        return data2StartText == data1StartText && data2EndText == data1EndText
    }

    /**
     * Sets every tab header back to the unselected colour and arrow.
     */
    private fun resetTabStatus() {
        filterTab.forEach {
            it.setTextColor(colorOf(R.color.c4))
            it.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.base_ic_arrow_bottom,
                0
            )
        }
    }

    /**
     * The only child of tabContentView is the open tab's view; this is null before any tab has
     * been shown.
     */
    private val currentView: View?
        get() = findViewById<FrameLayout>(R.id.tabContentView).getChildAt(0)

    /**
     * Swaps in the target view, then starts the drop-down animation from a global layout listener,
     * so the panel's measured height is known before its start offset is worked out.
     */
    private fun showView(targetView: View) {
        findViewById<FrameLayout>(R.id.tabContentView).also {
            it.removeAllViews()
            it.addView(targetView)
        }
        // Must run after addView, because tabIndex is read from the new child.
        tabSelectedStatus(filterTab[tabIndex])
        val bottomView = findViewById<ConstraintLayout>(R.id.bottomFilter)
        bottomView.visibility = View.VISIBLE
        // The pending listener is kept as a tag on bottomFilter. A listener left from an earlier
        // call is removed here, so only one ever starts the animation.
        val layoutListenerTag = com.zendenor.utils.R.id.global_layout_listener
        (bottomView.getTag(layoutListenerTag) as? ViewTreeObserver.OnGlobalLayoutListener)?.let { old ->
            bottomView.viewTreeObserver.removeOnGlobalLayoutListener(old)
            bottomView.setTag(layoutListenerTag, null)
        }

        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener waits, still registered, until bottomFilter is attached and has a
                // width.
                if (bottomView.parent == null || bottomView.width <= 0) {
                    return
                }
                bottomView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bottomView.setTag(layoutListenerTag, null)
                // animing is set only here, when the animation really starts, not when showView is
                // called.
                animing = true
                // Starts from the same offset that animationCollapse ends at, so the panel slides
                // down from behind the top bar.
                val fromY = -bottomView.measuredHeight.toFloat() -
                        findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight
                bottomView.translationY = fromY
                bottomView.animate()
                    .translationY(0f)
                    .setDuration(ANIMATION_DURATION)
                    .start()
                val bgView = findViewById<View>(R.id.viewBg)
                bgView.visibility = View.VISIBLE
                // Alpha is reset to 0 so the fade always starts from transparent, even after an
                // earlier collapse.
                bgView.alpha = 0f
                bgView.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
                            animing = false
                        }
                    })
                    .start()
            }
        }
        bottomView.setTag(layoutListenerTag, layoutListener)
        bottomView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Dispatching once right away lets a panel that is already laid out animate without
        // waiting for the next layout pass.
        bottomView.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * Clears all headers, then highlights just the given one.
     */
    private fun tabSelectedStatus(tabView: TextView) {
        resetTabStatus()
        tabView.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, R.drawable.base_ic_arrow_bottom_c1, 0
        )
        tabView.setTextColor(colorOf(R.color.c1))
    }

    /**
     * Uses identity comparison against the three lazy views and returns -1 when no tab is shown.
     */
    private val tabIndex: Int
        get() {
            return when (currentView) {
                chooseTimeView -> 0
                bookMealFilterView -> 1
                numFilterView -> 2
                else -> -1
            }
        }

    /**
     * Builds the meal label. With an empty mealList it uses the selAll flags; otherwise it uses
     * the counts. Lunch and dinner text start with a space as a separator. For example,
     * breakfastNum 2, lunchNum 0 and dinnerNum 1 give "早餐x2 晚餐x1". If only lunch is chosen, the
     * label begins with a space.
     */
    private fun updateMealView(filterData: FilterEntity) {
        val mealData = filterData.mealList
        var breakfastText = ""
        var lunchText = ""
        var dinnerText = ""
        if (mealData.isNullOrEmpty()) {
            if (filterData.selAllBreakfast) {
                breakfastText = "早餐"
            }
            if (filterData.selAllLunch) {
                lunchText = " 午餐"
            }
            if (filterData.selAllDinner) {
                dinnerText = " 晚餐"
            }
        } else {
            if (filterData.breakfastNum != 0) {
                breakfastText = "早餐x${filterData.breakfastNum}"
            }
            if (filterData.lunchNum != 0) {
                lunchText = " 午餐x${filterData.lunchNum}"
            }
            if (filterData.dinnerNum != 0) {
                dinnerText = " 晚餐x${filterData.dinnerNum}"
            }
        }
        // With nothing chosen the placeholder is shown; isSetMeal tests for this exact string.
        if (breakfastText.isEmpty() && lunchText.isEmpty() && dinnerText.isEmpty()) {
            findViewById<TextView>(R.id.tvSelectMeal).text =
                context.getString(R.string.base_room_choose_meal)
        } else {
            findViewById<TextView>(R.id.tvSelectMeal).text =
                "$breakfastText$lunchText$dinnerText"
        }
    }

    private fun updateUi(filterData: FilterEntity) {
        val startTime = filterData.selectStartDataText
        val endTime = filterData.selectEndDataText
        // The time label reads "start-end" only when both ends are non-empty; otherwise the
        // placeholder is shown.
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvChoose).text =
                context.getString(R.string.meeting_selection_period)
        } else {
            findViewById<TextView>(R.id.tvChoose).text =
                "${filterData.selectStartDataText}-${filterData.selectEndDataText}"
        }
        val capacityNumText = filterData.quantityDesc
        if (capacityNumText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvCapacity).text =
                context.getString(R.string.meeting_capacity_num)
        } else {
            findViewById<TextView>(R.id.tvCapacity).text = filterData.quantityDesc
        }
        updateMealView(filterData)
    }

    /**
     * Reports whether a meal is chosen by checking that the meal label no longer shows the
     * placeholder.
     */
    fun isSetMeal(): Boolean = findViewById<TextView>(R.id.tvSelectMeal).text.toString() != stringOf(R.string.base_room_choose_meal)

    companion object {

        // Shared by every slide and fade, so the panel and backdrop finish together.
        private const val ANIMATION_DURATION = 250L
    }

    init {
        // The layout must be inflated before any findViewById, including those inside the lazy
        // properties.
        inflate(context, R.layout.base_room_box_book_filter_view, this)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        findViewById<Group>(R.id.group_meeting_room_filter).visibility = View.GONE
        // Tapping the backdrop closes the panel without applying changes.
        findViewById<View>(R.id.viewBg).setOnClickListener {
            animationCollapse()
        }
        // Confirm does nothing when the open view returns null from filterData.
        findViewById<AlphaTextView>(R.id.tvConfirm).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.filterData()?.let { item ->
                if (currentView == chooseTimeView && !isSameData(
                        chooseTimeView.selectItemList,
                        cacheSelectBoxFilterTimes
                    )
                ) {
                    filterEntity.clearMealData()
                    bookMealFilterView.reset()
                    cacheSelectBoxFilterTimes = chooseTimeView.selectItemList
                    filterEntity.selectBoxFilterTimes = chooseTimeView.selectItemList
                    //生成餐食数据源
                    filterEntity.mealList = filterEntity.generateMealList()
                }
                // The labels come from the returned filter data, but the listener receives the
                // shared filterEntity.
                updateUi(item)
                animationCollapse()
                onFilterListener?.invoke(filterEntity)
            }
        }
        // Cancel resets the open view and that tab's data but leaves the panel open. The listener
        // is called even when tabIndex is -1.
        findViewById<AlphaTextView>(R.id.tvCancel).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.reset()
            when (tabIndex) {
                0 -> {
                    // Clearing the time range also clears meal data, as on a changed confirm, and
                    // refreshes every label.
                    filterEntity.clearBoxFilterTimes()
                    cacheSelectBoxFilterTimes = null
                    filterEntity.clearMealData()
                    bookMealFilterView.reset()
                    updateUi(filterEntity)
                }
                //餐食
                1 -> {
                    // Only the label is reset here; the meal fields in filterEntity are left
                    // unchanged.
                    findViewById<TextView>(R.id.tvSelectMeal).text =
                        context.getString(R.string.base_room_choose_meal)
                }
                //参加人数
                2 -> {
                    findViewById<TextView>(R.id.tvCapacity).text =
                        context.getString(R.string.meeting_capacity_num)
                    filterEntity.clearQuantityData()
                }
            }
            onFilterListener?.invoke(filterEntity)
        }
        // Each header toggles its own content view through switchTab.
        tabAndContentView.forEach {
            it.first.setOnClickListener { _ ->
                switchTab(it.second)
            }
        }
    }
}
