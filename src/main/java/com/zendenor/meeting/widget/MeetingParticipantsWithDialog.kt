/*
 * A ConstraintLayout hosting a bottom-sheet panel that lists departments with their users in a
 * pinned-header list, so participants can be picked by group. initData turns a DeptPrincipalBean
 * list into collapsed groups for the lazily built ParticipantsGroupAdapter, or swaps in an
 * empty-state view when there is nothing to show. Each adapter callback passes the current
 * selectItems to onSelectItemsChangeListener. open, switch, close and onBackPress only set
 * BottomSheetBehavior states, and the callback registered in init reacts to them by toggling the
 * dimmed background and firing the show and dismiss listeners. init must inflate the layout before
 * anything touches mAdapter or bottomSheetBehavior, because both look up their views on first use.
 */
package com.zendenor.meeting.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.BarUtils
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.ParticipantsGroupAdapter
import com.zendenor.meeting.bean.DeptPrincipalBean
import com.zendenor.meeting.bean.ExpandGroupItemEntity
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.OrgUserBean
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.meeting.pinnedheader.PinnedHeaderItemDecoration
import com.zendenor.meeting.pinnedheader.PinnedHeaderRecyclerView
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getCompatColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MeetingParticipantsWithDialog
/**
 * Only this two-argument constructor exists, with attr defaulting to null, so inflating from XML
 * with (Context, AttributeSet) reaches it.
 */
constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {
    // The list last accepted by initData; canSelected and expandList read it.
    private var data: List<DeptPrincipalBean>? = null
    private var mViewModel: MeetingViewModel? = null
    private var meetingDate: MeetingDate? = null
    private val mMeetingModuleProviderHelper: IMeetingModuleProviderHelper by lazy { IMeetingModuleProviderHelper }
    // Called with a freshly built selectItems list each time the adapter reports a change.
    var onSelectItemsChangeListener: ((items: List<OrgUserBean>) -> Unit)? = null
    var onItemTimeSelectedChangeListener: ((periods: ArrayList<Period>) -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null
    var onShowListener: (() -> Unit)? = null
    // NONE skips locking, so this must only be touched on the UI thread; the header click handler
    // reuses it to scroll.
    private val layoutManager by lazy(LazyThreadSafetyMode.NONE) { LinearLayoutManager(context) }
    // Inflated without a parent, so layout params are set by hand; the 130dp top padding pushes
    // the message down, and text styling applies only if the layout's root is a TextView.
    private val mTimeAdapterEmptyView by lazy {
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.base_room_empty_view, null)
        emptyView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        emptyView.setPadding(0, dp2px(130), 0, 0)
        if (emptyView is TextView) {
            emptyView.text = "暂无人员数据"
            emptyView.textSize = 14f
            emptyView.setTextColor(colorOf(R.color.c5))
        }
        emptyView
    }
    // The first read also wires the adapter, layout manager and decoration into recDate, so
    // initData and selectItems both trigger this setup.
    private val mAdapter by lazy {
        ParticipantsGroupAdapter {
            onSelectItemsChangeListener?.invoke(selectItems)
        }.apply {
            val pinnedHeaderRecyclerView: PinnedHeaderRecyclerView = findViewById(R.id.recDate)
            pinnedHeaderRecyclerView.let {
                it.layoutManager = layoutManager
                it.adapter = this
                it.setOnPinnedHeaderClickListener { headerPosition ->
                    switchExpand(headerPosition)
                    // Scrolling to offset 0 puts the header just toggled at the top edge.
                    layoutManager.scrollToPositionWithOffset(headerPosition, 0)
                }
                it.addItemDecoration(PinnedHeaderItemDecoration())
                val animator = it.itemAnimator
                if (animator is SimpleItemAnimator) {
                    // Turning off change animations lets item changes rebind in place instead of
                    // cross-fading.
                    animator.supportsChangeAnimations = false
                }
            }

        }
    }
    // BottomSheetBehavior.from throws unless R.id.content sits in a CoordinatorLayout with a
    // BottomSheetBehavior attached.
    private val bottomSheetBehavior by lazy {
        BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.content))
    }

    private fun setBehavior() {
        // Hideable is set before the state because STATE_HIDDEN is honoured only on a hideable
        // sheet; the panel therefore starts hidden.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // 设置监听器
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        findViewById<View>(R.id.viewBg).visibility = GONE
                        onDismissListener?.invoke()
                    }

                    // The scrim shows and onShowListener fires once the sheet rests open; HIDDEN
                    // then removes the scrim.
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_EXPANDED -> {
                        findViewById<View>(R.id.viewBg).visibility = VISIBLE
                        onShowListener?.invoke()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }


    fun open(activity: Activity? = null) {
        // Always opens fully expanded rather than collapsed, and makes the navigation bar
        // transparent only when an activity is passed.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (activity != null) {
            BarUtils.setNavBarColor(
                activity,
                activity.getCompatColor(R.color.transparent)
            )
        }
    }

    // Acts only on settled states: from HIDDEN it opens and hides the keyboard, from COLLAPSED or
    // EXPANDED it hides, and while dragging or settling a call does nothing.
    fun switch(activity: Activity? = null) {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            open(activity)
            KeyboardUtils.hideSoftInput(this)
        } else {
            //当前BottomSheet展示中,隐藏BottomSheet
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED ||
                bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
            ) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    // Example: null or emptyList gives false; a list with one department gives true, even if that
    // department has no users.
    val canSelected: Boolean
        get() {
            return !data.isNullOrEmpty()
        }

    // Builds new entities on every read, each collapsed and holding its department's orgUserList
    // as children; two departments give two groups, and null data gives null.
    private val expandList: List<ExpandGroupItemEntity<DeptPrincipalBean, OrgUserBean>>?
        get() {
            return data?.map {
                ExpandGroupItemEntity<DeptPrincipalBean, OrgUserBean>().apply {
                    parent = it
                    isExpand = false
                    childList = it.orgUserList
                }
            }
        }

    // Goes through groups, then children, in order, including collapsed groups; an OrgUserBean
    // that appears under two departments and is selected is added once for each.
    val selectItems: List<OrgUserBean>
        get() {
            val selectItems: MutableList<OrgUserBean> = mutableListOf()
            mAdapter.getData()?.forEach {
                it.childList.forEach {
                    if (it.selected) {
                        selectItems.add(it)
                    }
                }
            }
            return selectItems
        }

    fun close() {
        // Unlike onBackPress, reports nothing about whether the panel was open.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }


    fun initData(data: List<DeptPrincipalBean>?) {
        // Once the adapter holds non-empty data, later calls change nothing, even with a different list.
        if (!mAdapter.getData().isNullOrEmpty()) {
            return
        }
        this.data = data
        if (data.isNullOrEmpty()) {
            findViewById<PinnedHeaderRecyclerView>(R.id.recDate).visibility = GONE
            // The index check keeps the view from being added twice, since addView throws for a
            // view that already has a parent.
            if (findViewById<FrameLayout>(R.id.flContainer).indexOfChild(mTimeAdapterEmptyView) == -1) {
                findViewById<FrameLayout>(R.id.flContainer).addView(mTimeAdapterEmptyView)
            }
        } else {
            findViewById<PinnedHeaderRecyclerView>(R.id.recDate).visibility = VISIBLE
            if (findViewById<FrameLayout>(R.id.flContainer).indexOfChild(mTimeAdapterEmptyView) != -1) {
                findViewById<FrameLayout>(R.id.flContainer).removeView(mTimeAdapterEmptyView)
            }
        }
        // Runs on the empty path too, so the adapter keeps empty data and a later call with a real
        // list still passes the guard above.
        mAdapter.setData(expandList)

    }

    fun isDismiss(): Boolean {
        // COLLAPSED, DRAGGING and SETTLING count as neither dismissed nor expanded here or in
        // isExpand.
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN
    }

    fun isExpand(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    // Same check as isExpand, offered as a property.
    val isExpanded: Boolean
        get() {
            return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        }

    init {
        setBackgroundResource(R.color.transparent)
        // attachToRoot is true, so the panel's views become children of this layout and the
        // findViewById lookups below work.
        LayoutInflater.from(context).inflate(R.layout.meeting_dialog_layout_participants, this, true)

        findViewById<View>(R.id.viewBg).setBackgroundResource(R.color.color_80000000)
        val ivClose: ImageView = findViewById(R.id.ivClose)
        ivClose.setTriggerDelay(600)
        ivClose.setOnClickListener {
            if (ivClose.clickEnable()) {
                // Called without an activity, so the BarUtils.setNavBarColor call in open is skipped.
                switch()
            }
        }
        // Runs last so the lazy behaviour lookup finds the inflated R.id.content, which leaves the
        // sheet hidden from the start.
        this.setBehavior()
    }


    // 面板未隐藏时将其隐藏，并返回 true 表示已消费返回事件
    fun onBackPress(): Boolean{
        // Any exception from the behaviour is printed and the method falls through to false,
        // leaving the back press unconsumed.
        try {
            if(bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN){
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
