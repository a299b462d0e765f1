/*
 * Builds a filter bar with three tabs and, below it, a slide-down panel over a dimming background,
 * all inflated into this ConstraintLayout. Each tab is paired with a lazily created filter panel,
 * and all three panels share one FilterEntity. A tab tap either fires chooseTimeClickListener for
 * the time tab or toggles that tab's panel; if a different panel is showing, it collapses first
 * and the new one is shown from the collapse callback. The collapse and show animations share the
 * isAniming flag, and taps made while it is set are ignored. The tab label texts double as state:
 * updateUi writes them and the isSet properties compare them to the default strings.
 */
package com.zendenor.vehicle.apply.widget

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
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.room.widget.MeetingBaseFilterView
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.vehicle.apply.R

/**
 * @Description 一个具备筛选导航能力的自定义View组件，用于管理多个筛选子视图的显示、交互和动画效果
 */
class VehicleApplyFilterView constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    companion object {
        /**
         * Duration in milliseconds of every slide and fade in this view, for both expanding and
         * collapsing.
         */
        private const val ANIMATION_DURATION = 250L
    }

    /**
     * One instance is passed to every panel when it is built and is the same object handed to
     * onFilterListener.
     */
    val filterEntity by lazy { FilterEntity() }

    /**
     * Invoked with filterEntity as receiver after a successful confirm and after every cancel.
     */
    var onFilterListener: (FilterEntity.() -> Unit)? = null

    /**
     * Called in place of expanding, so tapping the time tab never opens the time panel through
     * this class.
     */
    var chooseTimeClickListener: (() -> Unit)? = null

    private val chooseTimeView by lazy {
        VehicleApplyChooseTimeFilterView(
            context = context,
            filterEntity = filterEntity
        )
    }
    private val typeFilterView by lazy {
        VehicleTypeFilterView(
            context = context,
            filterEntity = filterEntity
        )
    }
    private val vehicleSeatFilterView by lazy {
        VehicleSeatFilterView(
            context = context,
            filterEntity = filterEntity
        )
    }

    /**
     * 筛选标签TextView数组，包含时间、座位数和车型三个筛选项
     */
    private val filterTab by lazy {
        // The order (time, seat count, vehicle type) must match tabAndContentView and the 0..2
        // indices from getTabIndex.
        arrayOf(
            findViewById<TextView>(R.id.tvChoose),
            findViewById<TextView>(R.id.tvSelectMeal),
            findViewById<TextView>(R.id.tvCapacity)
        )
    }

    /**
     * Each clickable tab row is paired with the panel it opens, in the same order as filterTab.
     */
    private val tabAndContentView: Array<Pair<View, MeetingBaseFilterView>> by lazy {
        arrayOf<Pair<View, MeetingBaseFilterView>>(
            Pair(findViewById<LinearLayout>(R.id.llChoose), chooseTimeView),
            Pair(findViewById<ClaRoundLinearLayout>(R.id.llSeat), vehicleSeatFilterView),
            Pair(findViewById<LinearLayout>(R.id.llTypeFilter), typeFilterView)
        )
    }

    /**
     * Set when a collapse starts or a show's layout listener fires, and cleared only when the
     * background fade ends, so clicks during a running animation are dropped.
     */
    private var isAniming = false

    init {
        // Must run before any findViewById, and the lazy view lookups are only resolved after it.
        inflate(context, R.layout.vehicle_apply_filter_view, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        findViewById<Group>(R.id.group_meeting_room_filter).visibility = GONE
        findViewById<View>(R.id.viewBg).setOnClickListener(this::onBgClick)
        findViewById<AlphaTextView>(R.id.tvConfirm).setOnClickListener(this::onConfirmClick)
        findViewById<AlphaTextView>(R.id.tvCancel).setOnClickListener(this::onCancelClick)
        // Reading tabAndContentView here forces all three panels to be built during construction.
        tabAndContentView.forEach {
            it.first.setOnClickListener { view -> handleTabClick(it, view) }
        }
    }

    /**
     * Slides bottomFilter up by its own height plus topFilter's height (for example 600 + 120
     * gives -720 px) and fades the background out. The callback runs only after the fade ends, and
     * it is dropped entirely if an animation is already running.
     */
    private fun animationCollapse(callback: (() -> Unit)? = null) {
        if (isAniming) {
            return
        }
        // Clears tab highlighting at the start of the collapse, not at its end.
        resetTabStatus()
        isAniming = true
        findViewById<ConstraintLayout>(R.id.bottomFilter)
            .animate()
            .translationY(-(findViewById<ConstraintLayout>(R.id.bottomFilter).measuredHeight + findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight).toFloat())
            .setDuration(ANIMATION_DURATION)
            .start()
        findViewById<View>(R.id.viewBg)
            .animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.viewBg).visibility = GONE
                    isAniming = false
                    callback?.let { it() }
                }
            })
            .start()
    }

    private fun animationExpand(filterView: MeetingBaseFilterView) {
        if (isAniming) {
            return
        }
        val view = filterView as View
        // If the same panel is open, the tap acts as a close. On the first open, currentView is
        // null, so the collapse branch runs against an already hidden background and the panel
        // appears after that 250 ms fade.
        if (isExpand() && currentView == view) {
            animationCollapse()
            return
        }
        if (currentView != view) {
            animationCollapse {
                showView(view)
            }
        } else {
            showView(view)
        }
    }

    private fun isExpand(): Boolean {
        // Reports false during a fade-in, because alpha is below 1 until the animation ends.
        return findViewById<View>(R.id.viewBg).visibility == View.VISIBLE && findViewById<View>(R.id.viewBg).alpha == 1f
    }

    val isSetPassengerNum: Boolean
        get() {
            // Reads the seat-count tab label (tvSelectMeal); it is true once updateUi has written
            // non-blank seat text.
            return findViewById<TextView>(R.id.tvSelectMeal).text.toString() != resString(R.string.vehicle_apply_number_of_seat)
        }

    val isSetSeat: Boolean
        get() {
            // Reads the vehicle-type tab label (tvCapacity) against its default string.
            return findViewById<TextView>(R.id.tvCapacity).text.toString() != resString(R.string.vehicle_apply_vehicle_type)
        }

    val isSetTime: Boolean
        get() {
            return findViewById<TextView>(R.id.tvChoose).text.toString() != resString(R.string.meeting_selection_period)
        }

    private fun handleTabClick(pair: Pair<View, MeetingBaseFilterView>, view: View) {
        // The time panel is recognised by type, not by position in the pair array.
        if (pair.second is VehicleApplyChooseTimeFilterView) {
            chooseTimeClickListener?.invoke()
        } else {
            animationExpand(pair.second)
        }
    }

    /**
     * 重置筛选标签的外观状态
     */
    private fun resetTabStatus() {
        filterTab.forEach {
            it.setTextColor(resColor(R.color.c4))
            it.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.base_ic_arrow_bottom,
                0
            )
        }
    }

    /**
     * 显示指定的筛选内容视图，并执行相关的动画效果
     */
    private fun showView(view: View) {
        // Keeps exactly one child in the container, so currentView (child 0) and getTabIndex below
        // see the new panel.
        findViewById<FrameLayout>(R.id.tabContentView).removeAllViews()
        findViewById<FrameLayout>(R.id.tabContentView).addView(view)
        // The view here always comes from tabAndContentView, so the index is 0..2.
        setTabSelectedStatus(filterTab[getTabIndex()])
        findViewById<ConstraintLayout>(R.id.bottomFilter).visibility = VISIBLE

        val view = findViewById<View>(R.id.bottomFilter)
        // 移除之前尚未触发的布局监听
        val oldListener = view.getTag(com.zendenor.utils.R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener
        if (oldListener != null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
            view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
        }
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returning keeps the listener registered until a layout pass with the view
                // attached and given a width.
                if (view.parent == null) {
                    return
                }
                if (view.width <= 0) {
                    return
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)


                // Places the panel fully above view at the same offset a collapse ends at, then
                // slides it to 0.
                isAniming = true
                findViewById<ConstraintLayout>(R.id.bottomFilter).translationY =
                    -(findViewById<ConstraintLayout>(R.id.bottomFilter).measuredHeight + findViewById<ConstraintLayout>(
                        R.id.topFilter
                    ).measuredHeight).toFloat()
                findViewById<ConstraintLayout>(R.id.bottomFilter).animate().translationY(0f)
                    .setDuration(ANIMATION_DURATION).start()
                findViewById<View>(R.id.viewBg).visibility = VISIBLE
                // Starting from alpha 0 means isExpand turns true only when this fade completes.
                findViewById<View>(R.id.viewBg).alpha = 0f
                findViewById<View>(R.id.viewBg)
                    .animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<View>(R.id.viewBg).visibility = VISIBLE
                            isAniming = false
                        }
                    })
                    .start()
            }
        }
        view.setTag(com.zendenor.utils.R.id.global_layout_listener, globalLayoutListener)
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Fires the listener at once, so an already laid-out panel animates immediately instead of
        // waiting for the next layout pass.
        view.viewTreeObserver.dispatchOnGlobalLayout()

    }

    /**
     * 获取当前显示的筛选内容视图
     */
    private val currentView: View?
        get() = findViewById<FrameLayout>(R.id.tabContentView).getChildAt(0)

    /**
     * 根据当前显示的视图确定对应的标签索引
     */
    private fun getTabIndex(): Int {
        // A null currentView or an unknown child maps to -1.
        return currentView.run {
            when (this) {
                chooseTimeView -> 0
                vehicleSeatFilterView -> 1
                typeFilterView -> 2
                else -> -1
            }
        }
    }

    private fun onBgClick(view: View) {
        // Closes without applying or resetting any panel data.
        animationCollapse()
    }

    /**
     * 确认按钮点击事件处理方法
     * 该方法负责处理确认操作，包括验证当前视图数据、更新UI状态和触发筛选回调
     */
    private fun onConfirmClick(view: View) {
        val current = currentView
        if (current !is MeetingBaseFilterView) return
        // A null result from filterData leaves the panel open, and nothing is reported.
        current.filterData()?.let {
            updateUi(it)
            animationCollapse()
            onFilterListener?.invoke(filterEntity)
        }
    }

    /**
     * 取消按钮点击事件处理方法
     */
    private fun onCancelClick(view: View) {
        // Cancel does not collapse; it resets the showing panel and relabels the tabs from the
        // shared entity.
        val current = currentView
        if (current is MeetingBaseFilterView) {
            current.reset()
        }
        updateUi(filterEntity)
        onFilterListener?.invoke(filterEntity)
    }

    /**
     * 根据筛选数据更新UI显示
     */
    fun updateUi(filterData: FilterEntity) {
        val timeText = filterData.vehicleBookTimeFilterData?.getTimeText()
        // A null or blank text falls back to the same default string that the isSet checks compare
        // against, so an empty selection counts as unset.
        if (timeText.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvChoose).text = context.getString(R.string.meeting_selection_period)
        } else {
            findViewById<TextView>(R.id.tvChoose).text = timeText
        }
        val seat = filterData.vehicleSeatFilterData?.getSeatText()
        if (seat.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvSelectMeal).text = resString(R.string.vehicle_apply_number_of_seat)
        } else {
            findViewById<TextView>(R.id.tvSelectMeal).text = seat
        }
        val type = filterData.vehicleTypeFilterData?.getTypeText()
        if (type.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvCapacity).text = context.getString(R.string.vehicle_apply_vehicle_type)
        } else {
            findViewById<TextView>(R.id.tvCapacity).text = type
        }
    }

    /**
     * 高亮选中的筛选标签
     */
    private val setTabSelectedStatus: (TextView) -> Unit = {
        resetTabStatus()
        it.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, R.drawable.base_ic_arrow_bottom_c1, 0
        )
        it.setTextColor(resColor(R.color.c1))
    }
}
