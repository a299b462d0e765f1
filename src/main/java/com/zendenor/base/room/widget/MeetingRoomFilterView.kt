/*
 * A filter bar with three tabs (time slot, capacity, floor), each opening a panel that slides down
 * from above over a fading background. Tapping a tab goes through animationExpand, which
 * collapses, swaps or shows the panel held as the only child of tabContentView, and tabIndex is
 * worked out from whichever panel is that child. Confirm copies the panel's filterData into the
 * shared filterEntity, relabels the tab, collapses and notifies onFilterListener. Cancel resets
 * the panel, clears that tab's fields and notifies. The animing flag blocks new taps until the
 * running background fade ends.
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
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.room.R
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 会议室筛选栏：时段、容纳人数、楼层
 */
class MeetingRoomFilterView (
    context: Context,
    attr: AttributeSet? = null,
): ConstraintLayout(context, attr) {

    /**
     * Called with filterEntity as receiver after every confirm and every cancel.
     */
    var onFilterListener : (FilterEntity.() -> Unit) ?= null
    /**
     * Set while a collapse or expand runs and cleared only when the background fade ends, so taps
     * during those 250 ms are ignored.
     */
    private var animing = false
    companion object {
        private const val ANIMATION_DURATION = 250L
    }

    /**
     * Each panel is built once and re-added on every opening, so its selections stay between
     * openings.
     */
    private val chooseTimeView by lazy { MeetingRoomFilterChooseTimeView(context) }
    private val numFilterView by lazy { MeetingRoomNumFilterView(context) }
    private val floorFilterView by lazy { MeetingRoomFloorFilterView(context) }
    /**
     * The order must match tabIndex (0 time, 1 capacity, 2 floor), because showView indexes this
     * array with it.
     */
    private val filterTab by lazy { arrayOf<TextView>(findViewById<TextView>(R.id.tvChoose),
        findViewById<TextView>(R.id.tvCapacity),
        findViewById<TextView>(R.id.tvSelectMeal)) }

    /**
     * Each tab row is paired with the panel it opens, and the click wiring at the end of init
     * comes from this list.
     */
    private val tabAndContentView by lazy { arrayOf<Pair<View, MeetingBaseFilterView>>(
        (findViewById<LinearLayout>(R.id.llChoose) to chooseTimeView),
        (findViewById<ClaRoundLinearLayout>(R.id.llTypeFilter) to numFilterView),
        (findViewById<LinearLayout>(R.id.llSeat) to floorFilterView)
    ) }

    val filterEntity by lazy { FilterEntity() }

    init {
        // Inflate must run first so the findViewById calls here and in the lazy properties find
        // their children.
        inflate(context, R.layout.base_room_meeting_view_meeting_room_filter, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        findViewById<Group>(R.id.group_meeting_room_filter).visibility = GONE
        // A tap on the dim background only collapses, and nothing is applied or reported.
        findViewById<View>(R.id.viewBg).setOnClickListener{ animationCollapse() }

        // When there is no panel or filterData returns null, nothing happens: no relabel, no
        // collapse, no callback.
        findViewById<AlphaTextView>(R.id.tvConfirm).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.filterData()?.let { beanData->

                val isChooseTime = currentView == chooseTimeView

                if (isChooseTime){
                    if (beanData.reserveDateStart != null
                        || beanData.reserveDateEnd != null
                    ){
                        // Example: start "09:00" and end "10:30" give the label "09:00-10:30", and
                        // a whole-day choice shows the whole-day string instead.
                        findViewById<TextView>(R.id.tvChoose).text = if (beanData.wholeDay) getResString(R.string.meeting_whole_day) else (beanData.reserveDateStart ?: "") + "-" + (beanData.reserveDateEnd ?: "")
                    }
                    filterEntity.wholeDay = beanData.wholeDay
                    filterEntity.reserveDateStart = beanData.reserveDate + " " + beanData.reserveDateStart//当前日期+开始时间
                    /*
                    * 结束时间为00:00时，结束日期取所选日期的下一天
                    * */
                    var endDate = beanData.reserveDate
                    // An end of "00:00" means midnight after the chosen day, so a 23:00 to 00:00
                    // slot ends on the next date. A null end does not match.
                    if (beanData.reserveDateEnd.equals("00:00")){
                        val tomorrowDate = beanData.selectData?.let { DateUtils.addDays(it, 1) }
                        endDate = TimeUtils.date2String(tomorrowDate, "yyyy-MM-dd")
                    }
                    filterEntity.reserveDateEnd = endDate + " " + beanData.reserveDateEnd


                }else if (currentView == numFilterView){
                    // An empty description keeps the old label, but the bounds are still copied.
                    if (!beanData.quantityDesc.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvCapacity).text = beanData.quantityDesc
                    }
                    filterEntity.quantityStart = beanData.quantityStart
                    filterEntity.quantityEnd = beanData.quantityEnd
                }else if (currentView == floorFilterView){
                    findViewById<TextView>(R.id.tvSelectMeal).text = beanData.floorDesc
                    filterEntity.floorStart = beanData.floorStart
                    filterEntity.floorEnd = beanData.floorEnd
                }
                // The listener fires right away and does not wait for the collapse animation to
                // finish.
                animationCollapse()
                onFilterListener?.invoke(filterEntity)
            }
        }
        // Cancel leaves the panel open and reports the cleared entity at once.
        findViewById<AlphaTextView>(R.id.tvCancel).setOnClickListener {
            (currentView as? MeetingBaseFilterView)?.reset()
            // With no panel shown, tabIndex is -1, so no field is cleared and the listener still
            // gets the unchanged entity.
            when(tabIndex){
                0 -> {
                    findViewById<TextView>(R.id.tvChoose).text = context.getString(R.string.meeting_selection_period)
                    filterEntity.clearReserveData()
                }1 -> {
                    findViewById<TextView>(R.id.tvCapacity).text = context.getString(R.string.meeting_capacity_num)
                    filterEntity.clearQuantityData()
                }2 -> {
                    findViewById<TextView>(R.id.tvSelectMeal).text = context.getString(R.string.meeting_select_floor)
                    filterEntity.clearFloorData()
                }
            }
            onFilterListener?.invoke(filterEntity)
        }
        tabAndContentView.forEach { pair ->
            pair.first.setOnClickListener {
                animationExpand(pair.second)
            }
        }
    }

    /**
     * Every tab is reset to the c4 default first, so exactly one tab ends up in c1.
     */
    private val setTabSelectedStatus: (TextView) -> Unit = {
        resetTabStatus()
        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_ic_arrow_bottom_c1, 0)
        it.setTextColor(getResColor(R.color.c1))
    }
    /**
     * The current child is matched against the three panel instances, and any other content gives
     * -1.
     */
    private val tabIndex
        get() = when (currentView) {
            chooseTimeView -> 0
            numFilterView -> 1
            floorFilterView -> 2
            else -> -1
        }

    private fun resetTabStatus(){
        val iconRes = R.drawable.base_ic_arrow_bottom
        filterTab.forEach {
            it.setTextColor(getResColor(R.color.c4))
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
        }
    }

    /**
     * The panel slides up by its own height plus the top bar's height, so it ends fully hidden
     * above. The panel stays in the container, so tabIndex still names it afterwards.
     */
    private fun animationCollapse(
        animationEnd: (()->Unit)? = null
    ){
        // A call made during an animation returns at once, and its animationEnd is never run.
        if (animing) return
        resetTabStatus()
        animing = true
        findViewById<ConstraintLayout>(R.id.bottomFilter).animate().translationY(
            -(findViewById<ConstraintLayout>(R.id.bottomFilter).measuredHeight.toFloat()) - findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight
        ).setDuration(ANIMATION_DURATION).start()
        findViewById<View>(R.id.viewBg).animate().alpha(0f).setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.viewBg).visibility = View.GONE
                    animing = false
                    animationEnd?.invoke()
                }
            }).start()
    }


    /**
     * This is null until the first panel is added.
     */
    private val currentView: View? get() = findViewById<FrameLayout>(R.id.tabContentView).getChildAt(0)
    private fun animationExpand(view: MeetingBaseFilterView) {
        if (animing) return
        val target = view as View
        // There are three cases: tapping the open tab closes it, tapping a different tab collapses
        // and then shows the new one, and tapping while closed shows the panel directly.
        if (isExpand && currentView == target) {
            //collapse
            animationCollapse()
        }else if (currentView != target) {
            //expand changeView
            animationCollapse {
                // The new panel is swapped in only after the collapse fade ends, so the old one
                // never jumps out of view mid-slide.
                showView(target)
            }
        }else{
            //expand
            showView(target)
        }
    }

    /**
     * This is true only with the background visible and fully opaque, so it reads false during
     * either fade.
     */
    private val isExpand: Boolean
        get() = findViewById<View>(R.id.viewBg).visibility == View.VISIBLE && findViewById<View>(R.id.viewBg).alpha == 1.0f

    /**
     * Each showView call cancels the previous coroutine in case it has not run yet, so only the
     * latest swap applies.
     */
    private var job : Job ?= null
    private fun showView(view:View){
        job?.cancel()
        // When getLifecycleScope gives null, no coroutine starts and nothing is shown.
        job = getLifecycleScope(this)?.launch {
            val container = findViewById<FrameLayout>(R.id.tabContentView)
            container.removeAllViews()
            container.addView(view)
            // tabIndex is read after addView, so it names the panel just added.
            setTabSelectedStatus(filterTab[tabIndex])

            val bottomFilter = findViewById<ConstraintLayout>(R.id.bottomFilter)
            bottomFilter.visibility = View.VISIBLE

            // A listener left by an earlier call that never saw a usable layout is kept in this
            // tag and removed here, so two slide-ins cannot start.
            val last = (bottomFilter.getTag(
                com.zendenor.utils.R.id.global_layout_listener
            ) as? ViewTreeObserver.OnGlobalLayoutListener)
            if (last != null) {
                bottomFilter.viewTreeObserver.removeOnGlobalLayoutListener(last)
                bottomFilter.setTag(com.zendenor.utils.R.id.global_layout_listener,null)
            }

            val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener waits until the panel is attached and has a width, so
                    // measuredHeight gives a real starting offset.
                    if (bottomFilter.parent != null && bottomFilter.width > 0) {
                        bottomFilter.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        bottomFilter.setTag(com.zendenor.utils.R.id.global_layout_listener,null)
                        animing = true
                        // The slide starts from the same hidden offset that collapse ends at and
                        // then moves to 0.
                        bottomFilter.translationY = -(bottomFilter.measuredHeight.toFloat()) - findViewById<ConstraintLayout>(R.id.topFilter).measuredHeight

                        bottomFilter.animate().translationY(0f).setDuration(ANIMATION_DURATION).start()

                        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
                        findViewById<View>(R.id.viewBg).alpha = 0f
                        findViewById<View>(R.id.viewBg).animate().alpha(1f).setDuration(ANIMATION_DURATION)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
                                    animing = false
                                }
                            }).start()
                    }
                }
            }

            bottomFilter.setTag(com.zendenor.utils.R.id.global_layout_listener, globalListener)
            bottomFilter.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

            // Dispatching at once starts the animation right away if the panel is already laid
            // out. Otherwise the listener waits for the next layout pass.
            bottomFilter.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }
}
