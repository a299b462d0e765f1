/*
 * Shows a filter bar whose tabs open a dropdown panel, either the time chooser or the floor
 * filter, that slides down under the top bar over a dimmed background. Confirmed choices are
 * written into one shared FilterEntity that is passed to onFilterListener. A tab click goes
 * through selectTab, which collapses, collapses and then shows another panel, or just shows.
 * showView swaps the panel into tabContentView and animates it in once it has been laid out, and
 * animationCollapse animates it out. The animing flag blocks new animations while one runs. Which
 * panel is open and whether it is expanded are read back from the view hierarchy instead of being
 * stored.
 */
package com.zendenor.base.room.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.room.R
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MeetingRoomFilterView2(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(
    context, attr
) {

    /**
     * Receives the shared filterEntity after every confirm and every cancel.
     */
    var onFilterListener: (FilterEntity.() -> Unit)? = null
    /**
     * Called with the new isArrowDown value after each meal toggle that passes the click gate.
     */
    var onSelectMealClickListener: ((Boolean) -> Unit)? = null

    /**
     * Indexed by getTabIndex, so 0 is tvChoose and 2 is tvCapacity; showView highlights
     * filterTab[getTabIndex()].
     */
    private val filterTab: Array<TextView> by lazy {
        arrayOf(
            findViewById(R.id.tvChoose),
            findViewById(R.id.tvCapacity),
            findViewById(R.id.tvCapacity)
        )
    }

    /**
     * Pairs each clickable tab container with the panel it opens; init wires each pair's click to
     * selectTab.
     */
    private val tabAndContentView: Array<Pair<View, MeetingBaseFilterView>> by lazy {
        arrayOf(
            findViewById<LinearLayout>(R.id.llChoose) to chooseTimeView,
            findViewById<ClaRoundLinearLayout>(R.id.llTypeFilter) to floorFilterView
        )
    }

    /**
     * Mutated in place by confirm and cancel, so the listener sees the time and floor choices
     * together.
     */
    val filterEntity: FilterEntity by lazy {
        FilterEntity()
    }


    /**
     * Created once and reused, which the identity checks against currentView rely on.
     */
    private val chooseTimeView: MeetingRoomFilterChooseTimeView by lazy {
        MeetingRoomFilterChooseTimeView(context)
    }

    private val floorFilterView: MeetingRoomFloorFilterView by lazy {
        MeetingRoomFloorFilterView(context)
    }

    /**
     * The pending panel swap; it is cancelled before each new launch so only the latest showView
     * runs.
     */
    private var job: Job? = null

    init {
        inflate(context, R.layout.base_room_meeting_view_meeting_room_filter2, this)
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // The filter group starts hidden.
        findViewById<Group>(R.id.group_meeting_room_filter).visibility = View.GONE
        // Tapping the dimmed background closes the panel.
        findViewById<View>(R.id.viewBg).setOnClickListener {
            animationCollapse()
        }
        findViewById<AlphaTextView>(R.id.tvConfirm).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.filterData()?.apply {
                if (currentView == chooseTimeView) {
                    // The tab label changes only when at least one time bound is set; for example,
                    // a start of 09:00 and an end of 10:30 show "09:00-10:30".
                    if (reserveDateStart != null || reserveDateEnd != null) {
                        findViewById<TextView>(R.id.tvChoose).text = if (wholeDay) {
                            getResString(R.string.meeting_whole_day)
                        } else {
                            "${reserveDateStart ?: ""}-${reserveDateEnd ?: ""}"
                        }
                    }
                    filterEntity.wholeDay = wholeDay
                    // The entity stores the date and the time joined by a space.
                    filterEntity.reserveDateStart = "$reserveDate $reserveDateStart"

                    var endDate = reserveDate
                    // an end time of midnight belongs to the following day
                    if (reserveDateEnd.equals("00:00")) {
                        // For example, an end of "00:00" takes the date from selectData plus one
                        // day, formatted yyyy-MM-dd, instead of reserveDate.
                        endDate = TimeUtils.date2String(selectData?.let { DateUtils.addDays(it, 1) }, "yyyy-MM-dd")
                    }

                    filterEntity.reserveDateEnd = "$endDate $reserveDateEnd"
                } else if (currentView == floorFilterView) {
                    findViewById<TextView>(R.id.tvCapacity).text = floorDesc
                    filterEntity.floorStart = floorStart
                    filterEntity.floorEnd = floorEnd
                }
                // The panel collapses before the listener is notified.
                animationCollapse()
                onFilterListener?.invoke(filterEntity)
            }
        }

        // Cancel leaves the panel open; it resets the current panel and clears only that panel's
        // fields in the entity.
        findViewById<AlphaTextView>(R.id.tvCancel).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.reset()
            // When no panel is shown, getTabIndex gives -1 and neither branch matches, but the
            // listener is still invoked.
            when (getTabIndex()) {
                0 -> {
                    findViewById<TextView>(R.id.tvChoose).text =
                        context.getString(R.string.meeting_selection_period)
                    filterEntity.clearReserveData()
                }

                2 -> {
                    findViewById<TextView>(R.id.tvCapacity).text =
                        context.getString(R.string.meeting_select_floor)
                    filterEntity.clearFloorData()
                }
            }
            onFilterListener?.invoke(filterEntity)
        }

        tabAndContentView.forEach { tabAndContent ->
            tabAndContent.first.setOnClickListener {
                selectTab(tabAndContent.second)
            }
        }
        val selectMealView = findViewById<TextView>(R.id.tvSelectMeal)
        selectMealView.setTriggerDelay(600L)
        selectMealView.setOnClickListener {
            // clickEnable works together with the 600 ms trigger delay set above to gate this
            // toggle.
            if (selectMealView.clickEnable()) {
                it as TextView
                // The icon is chosen from the state before the flip: while isArrowDown is true the
                // down icon is set, and then the flag becomes false.
                val drawable: Drawable? = if (isArrowDown) {
                    ContextCompat.getDrawable(this@MeetingRoomFilterView2.context, R.drawable.ic_checkdown)
                } else {
                    ContextCompat.getDrawable(this@MeetingRoomFilterView2.context, R.drawable.ic_checkuop)
                }
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                findViewById<TextView>(R.id.tvSelectMeal).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, drawable, null
                )
                isArrowDown = !isArrowDown
                onSelectMealClickListener?.invoke(isArrowDown)
            }
        }
    }

    private var isArrowDown = true
    /**
     * True while an expand or collapse animation runs; selectTab and animationCollapse both return
     * early while it is set.
     */
    private var animing = false
    private fun selectTab(filterView: MeetingBaseFilterView) {
        if (animing) {
            return
        }
        filterView as View
        // Tapping the tab of the fully expanded panel closes it.
        if (isExpand && currentView == filterView) {
            animationCollapse()
            return
        }
        if (currentView != filterView) {
            // When switching panels, the new panel is shown from the callback, after the
            // background fade-out has ended.
            animationCollapse {
                showView(filterView);
            }
            return
        }
        // Reached when the same panel is current but not fully expanded, such as after it was
        // collapsed.
        showView(filterView)
    }

    /**
     * The panel counts as expanded only once the background is visible and its fade-in has
     * finished, so a panel that is still fading in counts as closed.
     */
    private val isExpand get() = findViewById<View>(R.id.viewBg).visibility == View.VISIBLE && findViewById<View>(
        R.id.viewBg).alpha == 1f

    /**
     * This is null until a panel has been added.
     */
    private val currentView get() = findViewById<FrameLayout>(R.id.tabContentView).getChildAt(0)

    /**
     * The returned indices match positions in filterTab.
     */
    private fun getTabIndex(): Int {
        return if (currentView == chooseTimeView) {
            0
        } else if (currentView == floorFilterView) {
            2
        } else {
            -1
        }
    }

    private fun showView(contentView: View) {
        job?.cancel()
        // If there is no lifecycle scope, nothing is launched and the panel is not shown.
        job = getLifecycleScope()?.launch {
            findViewById<FrameLayout>(R.id.tabContentView).removeAllViews()
            findViewById<FrameLayout>(R.id.tabContentView).addView(contentView)
            setTabSelectedStatus(filterTab[getTabIndex()])
            findViewById<ConstraintLayout>(R.id.bottomFilter).visibility = View.VISIBLE

            val view = findViewById<ConstraintLayout>(R.id.bottomFilter)

            // A listener left from an earlier showView is kept in the view tag and removed here,
            // so repeated calls don't stack animations.
            val tag = view.getTag(com.zendenor.utils.R.id.global_layout_listener)
            if (tag is ViewTreeObserver.OnGlobalLayoutListener) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(tag)
                view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
            }
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener waits until the panel is attached and measured, and stays
                    // registered until then.
                    if (view.parent == null || view.width <= 0) {
                        return
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
                    animing = true
                    // The panel starts above its resting place by the height of both bars; for
                    // example, a bottom bar of 400 and a top bar of 100 give -500, which then
                    // animates to 0.
                    view.translationY =
                        -findViewById<ConstraintLayout>(R.id.bottomFilter).measuredHeight.toFloat() -
                            findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight
                    view.animate().translationY(0f).setDuration(ANIMATION_DURATION).start()
                    findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewBg).alpha = 0f
                    findViewById<View>(R.id.viewBg).animate().alpha(1f).setDuration(
                        ANIMATION_DURATION).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
                            animing = false
                        }
                    }).start()
                }

            }
            view.setTag(com.zendenor.utils.R.id.global_layout_listener, layoutListener)
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            // Dispatching at once starts the animation right away if layout is already done,
            // without waiting for the next layout pass.
            view.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }

    /**
     * If an animation is already running, this returns early and the callback is dropped, so a
     * pending panel switch never happens.
     */
    private fun animationCollapse(callback: (() -> Unit)? = null) {
        if (animing) {
            return
        }
        // All tabs are unhighlighted as soon as the collapse begins.
        resetTabStatus()
        animing = true
        // The panel slides back up by the same offset that showView starts it from.
        findViewById<ConstraintLayout>(R.id.bottomFilter).animate().translationY(
            -findViewById<ConstraintLayout>(R.id.bottomFilter).measuredHeight.toFloat() -
                findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight
        ).setDuration(ANIMATION_DURATION).start()
        findViewById<View>(R.id.viewBg).animate().alpha(0f).setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Setting the background to GONE makes isExpand false.
                    findViewById<View>(R.id.viewBg).visibility = View.GONE
                    animing = false
                    callback?.invoke()
                }
            }).start()
    }

    /**
     * Clears every tab and then highlights one with the c1 color and arrow.
     */
    private val setTabSelectedStatus = { tv: TextView ->
        run {
            resetTabStatus()
            tv.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.base_ic_arrow_bottom_c1, 0
            )
            tv.setTextColor(getResColor(R.color.c1))
        }
    }

    /**
     * Restores every tab to the c4 color and the plain arrow.
     */
    private fun resetTabStatus() {
        filterTab.forEach {
            it.setTextColor(getResColor(R.color.c4))
            it.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.base_ic_arrow_bottom, 0
            );
        }
    }

    companion object {
        /**
         * The slide and the fade share this duration, so they end together.
         */
        private const val ANIMATION_DURATION = 250L
    }
}
