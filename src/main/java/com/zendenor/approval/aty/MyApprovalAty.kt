/*
 * Shows approval items in two tabs, to-do and done, with a date-range filter and a search entry.
 * setup sets a default range ending at the current day and starting 30 days earlier, shows it in
 * the filter label, subscribes to a refresh event, then binds the pager to the tab layout. Each
 * tab's list fragment is built lazily and reads the activity's current range at that moment.
 * Picking a new range in the calendar dialog stores it, rewrites the label and posts the range as
 * "yyyy-MM-dd" strings on an event bus key. The search entry opens the query screen with the type
 * that matches the visible tab.
 */
package com.zendenor.approval.aty

import android.util.Log
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.approval.R
import com.zendenor.approval.fragment.ApprovalListFragment
import com.zendenor.base.dialog.CalendarAgoDialog
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.dialog.CalendarResultEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.base.utils.toMillsNullable
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import java.util.Calendar
import java.util.Locale

@Route(path = "/approval/MyApprovalAty")
class MyApprovalAty : BaseActivity() {

    private val undoText: String = resString(R.string.approval_todo_approval)
    private val doneText: String = resString(R.string.approval_done_approval)

    private val calendar: Calendar =
        Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
    private val getCalendar: (Long) -> Calendar = { time ->
        calendar.apply { timeInMillis = time }
    }
    /**
     * The lambdas run only when a fragment is first requested, so they read startTime and backTime
     * as set by then, not the null values those fields hold while the class is initialized. Type 1
     * is the to-do tab and type 2 the done tab; the search handler relies on this same order.
     */
    private val tabData: List<BaseTabData> = listOf(
        BaseTabData(undoText, lazyNone {
            ApprovalListFragment.create(
                startTime = startTime,
                endTime = backTime,
                type = 1
            )
        }),
        BaseTabData(doneText, lazyNone {
            ApprovalListFragment.create(
                startTime = startTime,
                endTime = backTime,
                type = 2
            )
        })
    )

    //开始时间
    private var startTime: Long? = null

    //结束时间
    private var backTime: Long? = null

    /**
     * Called only from the calendar dialog's result callback. Both ends are saved before
     * formatting, so the label and the posted event use the same range.
     */
    private fun changeTime(entity: CalendarResultEntity) {
        startTime = entity.start
        backTime = entity.back
        (findViewById<TextView>(R.id.tvFilterDay)).run {
            // With a range from March 1 to March 31 the label reads "03-01至03-31".
            text = DateUtils.format(
                startTime,
                "MM-dd"
            ) + "至" + DateUtils.format(
                backTime,
                "MM-dd"
            )
        }
        // 发送刷新事件
        LiveEventBus.get<ApprovalListFragment.FilterDateBean>("EVENT_BUS_APPROVAL_REFRESH_LIST")
            .post(
                ApprovalListFragment.FilterDateBean(
                    DateUtils.format(startTime, "yyyy-MM-dd"),
                    DateUtils.format(backTime, "yyyy-MM-dd")
                )
            )

    }

    override fun bindLayout(): Int {
        return R.layout.approval_activity_my_approval
    }

    /**
     * 接收刷新事件
     */
    private fun getRefreshListEvent(): Observable<Boolean> {
        return LiveEventBus.get("need_refresh_list")
    }

    /**
     * 显示时间
     */
    private fun setDateText() {
        findViewById<TextView>(R.id.tvFilterDay).run {
            text = "${DateUtils.format(
                startTime,
                "MM-dd"
            )}至${DateUtils.format(
                backTime,
                "MM-dd"
            )}"
        }
    }

    override fun initClickListener() {
        super.initClickListener()
        findViewById<TextView>(R.id.tvFilterDay).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable()) {
                    val dialogTag: String = CalendarAgoDialog::class.java.simpleName
                    // Looks up a calendar dialog still held by the fragment manager under the same
                    // tag and removes it before any new one is shown.
                    val shownDialog = supportFragmentManager.findFragmentByTag(dialogTag) as? CalendarAgoDialog
                    shownDialog?.let {
                        supportFragmentManager.beginTransaction().run {
                            remove(it)
                            commitAllowingStateLoss()
                        }
                    }
                    // A new dialog opens only if the activity is not finishing and no dialog was
                    // found, or the found one reports it is not added.
                    if (!this@MyApprovalAty.isFinishing && shownDialog?.isAdded != true) {
                        this@MyApprovalAty.hideKeyboard()
                        // Opens in range mode preset to the current filter. The only path from
                        // this dialog back into the screen is the callback, which applies the
                        // chosen range.
                        CalendarAgoDialog(
                            startText = "开始",
                            backText = "结束",
                            startTime = startTime,
                            backTime = backTime,
                            singleSelect = false,
                            selectUnit = CalendarDialog.TimeUnit.YEAR,
                            maxSelectRange = 1,
                            canSelectFuture = true,
                            title = "请选择使用日期"
                        ) {
                            changeTime(it)
                        }.show(
                            supportFragmentManager,
                            dialogTag
                        )
                    }
                }
            }
        }

        findViewById<ClaRoundLinearLayout>(R.id.llSearch).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable()) {
                    // Page 0 opens the query screen with type 1. Every other page uses type 2, in
                    // line with the tab types in tabData.
                    this@MyApprovalAty.findViewById<ViewPager2>(R.id.viewPager).currentItem.let {
                        when (it) {
                            0 -> {
                                ApprovalQueryAty.launch(
                                    this@MyApprovalAty,
                                    1
                                )
                            }

                            else -> {
                                ApprovalQueryAty.launch(
                                    this@MyApprovalAty,
                                    2
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.approval_my_approval)
        }

        (System.currentTimeMillis().toMillsNullable("yyyy-MM-dd"))!!.let {
            backTime = it
            // 3600000 * 24 is 86,400,000 and still fits in an Int. Multiplying by 30L turns the
            // product into a Long, 2,592,000,000 ms, which is past the Int limit, so the Long
            // factor keeps the 30-day offset from overflowing.
            startTime = it - 3600000 * 24 * 30.toLong()
            Log.e(javaClass.simpleName, "setup: backTime" + backTime)
            setDateText()
        }

        // Observed with the activity's lifecycle owner. Each event refreshes only the tabs whose
        // fragment is visible.
        getRefreshListEvent().observe(getLifecycleOwner()) {
            tabData.filter {
                // Because && short-circuits, fragment() is called only on tabs where canRefresh()
                // is true.
                it.canRefresh() && it.fragment().isVisible
            }.forEach {
                it.fragment().refresh()
            }
        }

        // 绑定 ViewPager 和 TabLayout
        TabPagerBinder.bind(
            findViewById<ViewPager2>(R.id.viewPager),
            this,
            findViewById<TabLayout>(R.id.tabLayout),
            tabData,
            true
        )
    }

}
