/*
 * Shows a paged list of vehicles that can be booked, filtered by a booking time range and by the
 * choices in the filter view. launch passes start and end times as route extras, and setup reads
 * them back and writes them into the filter entity before the status layout is set up. load pages
 * through the view model, and every page request rebuilds mEntity from the current filter view and
 * times. Picking a new range in CalendarDialog or changing a filter updates this state and reloads
 * from the first page.
 */
package com.zendenor.vehicle.apply.ui

import android.content.Context
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.dialog.CalendarResultEntity
import com.zendenor.base.room.widget.VehicleBookTimeFilterData
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListData
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.adapter.VehicleApplyAdapter
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.zendenor.vehicle.apply.widget.VehicleApplyFilterView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @desc 车辆列表界面
 */
@Route(path = "/vehicle_apply/VehicleListAty")
class VehicleListAty : BaseActivity() {

    companion object {
        /**
         * @param context
         * @param start 开始时间
         * @param end 结束时间
         */
        fun launch(context: Context, start: Long, end: Long): Any? {
            // The callback is obtained first, but when router() is null launch returns null
            // without navigating.
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router() ?: return null
            val postcard = router.build("/vehicle_apply/VehicleListAty")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            // These extras are stored under the keys that setup reads back; a missing extra reads
            // as 0.
            postcard.withLong(KEY_START_TIME, start)
            postcard.withLong(KEY_END_TIME, end)
            return postcard.navigation(context, callback)
        }

        private const val LOAD_DATA_TAG = "LOAD_DATA"
        private const val KEY_START_TIME = "start_time"
        private const val KEY_END_TIME = "end_time"
    }

    /**
     * Both times are 0 until setup or the calendar sets them, and mEntity copies them into every
     * page request.
     */
    private var startTimeMills: Long = 0//开始预约时间
    private var endTimeMills: Long = 0//结束预约时间

    private val refreshLayoutLazy by lazy {
        findViewById<MultipleStatusLayout>(R.id.statusLayout)
            .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    private val rvDataLazy by lazy {
        findViewById<MultipleStatusLayout>(R.id.statusLayout)
            .findViewById<RecyclerView>(R.id.rvData)
    }
    private val vmLazy by viewModels<VehicleApplyVm>()
    private val emptyViewLazy by lazy {
        // Inflated with no parent and pushed down by 130dp of top padding.
        layoutInflater.inflate(R.layout.base_room_empty_view, null).apply {
            setPadding(0, 130.dp, 0, 0)
        }
    }
    private val adapterLazy by lazy {
        VehicleApplyAdapter(this).apply {
            // The empty view stays hidden until load receives error code 100062.
            setShowEmptyView(false)
            setEmptyView(noPermissionView)
            // Load-more calls load(false), which fetches the next page instead of refreshing.
            setOnLoadMoreListener { load(false) }
        }
    }

    private val refreshLayout: SmartRefreshLayout
        get() = refreshLayoutLazy

    private val rvData: RecyclerView
        get() = rvDataLazy

    private val mVm: VehicleApplyVm
        get() = vmLazy

    private val noPermissionView: View
        get() = emptyViewLazy

    private val mAdapter: VehicleApplyAdapter
        get() = adapterLazy

    /**
     * Looked up again on each access, so the filter view alone holds the filter state.
     */
    private val filterEntity2: FilterEntity
        get() = findViewById<VehicleApplyFilterView>(R.id.filterView).filterEntity

    /**
     * Falls back to a fresh object when the filter has no time data; setBookTime then stores that
     * object on the entity.
     */
    private val bookTimeFilterLineData: VehicleBookTimeFilterData
        get() = filterEntity2.getVehicleBookTimeFilterData() ?: VehicleBookTimeFilterData()

    private fun getTimeChangeListener(): Observable<CalendarResultEntity> =
        LiveEventBus.get("select_time_change_key")

    private fun load(isRefresh: Boolean) {
        // Every load, whether refresh or next page, runs under the same tag.
        lifeLaunch(tag = LOAD_DATA_TAG) {
            val multipleStatusLayout = findViewById<MultipleStatusLayout>(R.id.statusLayout)

            multipleStatusLayout.loadListData(isRefresh = isRefresh,
                adapter = mAdapter,
                errorListener = { res ->
                    if (res.code == 100062) {
                        findViewById<MultipleStatusLayout>(R.id.statusLayout).showContent()
                        mAdapter.setShowEmptyView(true)
                        mAdapter.refreshData(emptyList())
                        // Leaves the error lambda, so showError is skipped for this code.
                        return@loadListData
                    }
                    multipleStatusLayout.showError()
                },
                pageRequest = { pageNum, pageSize ->
                    mVm.getVehicleList(pageNum, pageSize, mEntity)
                })
        }
    }

    /**
     * For example, setBookTime(1000, 5000) sets startTime to 1000 and endTime to 5000 and writes
     * the data back onto the filter entity.
     */
    private fun setBookTime(dateStart: Long, dateEnd: Long) {
        filterEntity2.also {
            val timeData = bookTimeFilterLineData
            timeData.startTime = dateStart
            timeData.endTime = dateEnd

            it.setVehicleBookTimeFilterData(timeData)
        }
    }

    private fun initView() {
        rvData.adapter = mAdapter
        rvData.layoutManager = LinearLayoutManager(this)
        refreshLayout.init(this, refresh = { load(true) })

        // Passes the filter entity to the view; setup has already put the intent's times into it
        // by the time this runs.
        findViewById<VehicleApplyFilterView>(R.id.filterView).updateUi(filterEntity2)
    }

    /**
     * Returns the value as text only when it is checked and non-null; for example checked=true
     * with value 7 gives "7", and checked=false gives null.
     */
    private fun VehicleApplyFilterView.valueIfChecked(checked: Boolean, value: Any?) =
        if (checked.and(value != null)) value.toString() else null

    /**
     * Seat count and seat are sent only when their switches are set, but callFor is passed
     * whenever type data exists.
     */
    val mEntity: VehicleListFilterEntity
        get() = findViewById<VehicleApplyFilterView>(R.id.filterView).let {
            val passengerFilterLineDataValue = filterEntity2.getVehicleSeatFilterData()
            val seatModelFilterLineDataValue = filterEntity2.getVehicleTypeFilterData()

            VehicleListFilterEntity(setPassengerNum = it.valueIfChecked(it.isSetPassengerNum, passengerFilterLineDataValue?.passengerNum),
                setSeat = it.valueIfChecked(it.isSetSeat, seatModelFilterLineDataValue?.seat),
                callFor = seatModelFilterLineDataValue?.callFor,
                startTime = startTimeMills,
                endTime = endTimeMills)
        }

    override fun bindLayout() = R.layout.vehicle_apply_list_aty

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(getString(R.string.vehicle_apply_center_title))
        }
        intent.also {
            // A null intent or a missing extra gives 0.
            startTimeMills = it?.getLongExtra(KEY_START_TIME, 0) ?: 0L
            endTimeMills = it?.getLongExtra(KEY_END_TIME, 0) ?: 0L
        }
        // Runs before the status layout callbacks are registered, so initView sees the intent's
        // times.
        setBookTime(startTimeMills, endTimeMills)

        findViewById<MultipleStatusLayout>(R.id.statusLayout).also {
            it.setLoadData { load(true) }
            it.setInitView { initView() }
            it.showLoadingStatus()
        }

        findViewById<VehicleApplyFilterView>(R.id.filterView).also { filterView ->
            filterView.chooseTimeClickListener = {
                //时间选择
                val tag = CalendarDialog::class.java.simpleName
                val calendarDialogCatch = supportFragmentManager.findFragmentByTag(tag) as? CalendarDialog

                if (calendarDialogCatch != null) {
                    // A dialog already found under the tag is removed synchronously with commitNow
                    // before deciding whether to show a new one.
                    val beginTransaction = supportFragmentManager.beginTransaction()
                    beginTransaction.remove(calendarDialogCatch)
                    beginTransaction.commitNow()
                }
                if ((!isFinishing).and(calendarDialogCatch == null || calendarDialogCatch.isAdded == false)) {

                    hideSoftInput(this)
                    // The picker starts from the current times and is limited to 30 days. Its
                    // listener posts the result on the bus, turns a null start or back into 0,
                    // stores the range and refreshes the list.
                    CalendarDialog(startTime = startTimeMills, endTime = endTimeMills, maxDays = 30, listener = {
                        getTimeChangeListener().post(it)

                        startTimeMills = it.start ?: 0L
                        endTimeMills = it.back ?: 0L
                        setBookTime(startTimeMills, endTimeMills)
                        load(isRefresh = true)
                    }).show(supportFragmentManager, tag)
                }
            }
            // Any filter change reloads the list from the first page.
            filterView.onFilterListener = {
                load(isRefresh = true)
            }
        }
    }
}
