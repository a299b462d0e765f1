/*
 * Dialog that lets the user book a room for a date and a time period. onViewCreated fills the room
 * header, sets up the horizontal date list and hands loading to the status layout. The layout's
 * loadData callback asks StaffHomeVm for booking info for the currently selected day and binds the
 * four period views. Picking a period goes through rpSelect, which keeps one period selected and
 * enables submit only when a date is also selected. Submitting calls reserve, and a successful
 * reply builds the card rows shown by BookSuccessAty.
 */
package com.zendenor.staff.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.BookSuccessAdapterEntity
import com.zendenor.base.entity.BookSuccessAdapterSpaceEntity
import com.zendenor.base.entity.BookSuccessAdapterTextEntity
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.getSpacingFloat
import com.zendenor.base.utils.getSpacingLarge
import com.zendenor.base.utils.getSpacingMedium
import com.zendenor.base.utils.getSpacingSmall
import com.zendenor.base.utils.getSpacingXLarge
import com.zendenor.base.utils.showEmptyLayout
import com.zendenor.base.utils.showFailureLayout
import com.zendenor.base.utils.showNetErrorLayout
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.staff.home.R
import com.zendenor.staff.home.adapter.ReserveAdapter
import com.zendenor.staff.home.adapter.ReserveAdapterEntity
import com.zendenor.staff.home.entity.ReservePeriodEntity
import com.zendenor.staff.home.repository.StaffHomeVm
import com.zendenor.staff.home.widget.ReservePeriodView
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.PaddingItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResDrawable
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.dialog.MyBottomDialog
import com.zendenor.utils.image.loadWithPlaceholderAndError
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Room fields may be null; they are shown as given, and roomId is passed unchanged to both
 * view-model calls.
 */
class ReserveDialog(
    private val roomId: Long?,
    private val roomName: String?,
    private val roomAddress: String?,
    private val roomCover: String?,
) : MyBottomDialog(true) {

    /**
     * Resolved once when the dialog is constructed and used as the title prefix on every load.
     */
    private val reserveTitle = getResString(R.string.staff_home_reserve)
    private val staffVm by viewModels<StaffHomeVm>()

    private val statusLayout: MultipleStatusLayout by findView(R.id.statusLayout)
    private val tvTitle by findView<TextView>(R.id.tvTitle)
    private val tvSubmit by findView<TextView>(R.id.tvSubmit)
    private val rpMorning by findView<ReservePeriodView>(R.id.rpMorning)
    private val rpNoon by findView<ReservePeriodView>(R.id.rpNoon)
    private val rpAfternoon by findView<ReservePeriodView>(R.id.rpAfternoon)
    private val rpEvening by findView<ReservePeriodView>(R.id.rpEvening)

    /**
     * Day last tapped in the date list; loadData reads it lazily, so a later fetch uses this day.
     */
    private var selectDay: ReserveAdapterEntity? = null
    /**
     * The single period view currently selected; null until the user picks one.
     */
    private var rpCurSelect: ReservePeriodView? = null
    /**
     * Tapping a day stores it, disables submit until rpSelect runs again, and forces the status
     * layout into its failed state at once with no delay.
     */
    private val adapter by lazyNone {
        ReserveAdapter(getHostContext()) {
            selectDay = it
            tvSubmit.isEnabled = false
            statusLayout.showFailed(force = true, delay = 0L)
        }
    }

    override fun getLayoutId() = R.layout.staff_home_dialog_reserve
    override fun getTheme() = R.style.staff_home_custom_screen_dialog_theme

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ivClose = view.findViewById<ImageButton>(R.id.ivClose)
        val tvRoomName = view.findViewById<TextView>(R.id.tvRoomName)
        val tvRoomAddress = view.findViewById<TextView>(R.id.tvRoomAddress)
        val ivRoomCover = view.findViewById<ImageView>(R.id.ivRoomCover)
        val rvDate = view.findViewById<RecyclerView>(R.id.rvDate)

        // Both buttons act only when clickEnable() allows it, with a 600 ms trigger delay set on
        // each beforehand.
        ivClose.setTriggerDelay(600L)
        ivClose.setOnClickListener { if (ivClose.clickEnable()) dismissAllowingStateLoss() }
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener { if (tvSubmit.clickEnable()) reserve() }

        //投递视图数据
        tvTitle.text = ""
        // Submit starts disabled; only rpSelect turns it on, once a date and a period are both
        // chosen.
        tvSubmit.isEnabled = false
        tvRoomName.text = roomName
        tvRoomAddress.text = roomAddress
        ivRoomCover.loadWithPlaceholderAndError(
            roomCover,
            dpToPx(4),
            placeholder = R.mipmap.banner_error,
            error = R.mipmap.banner_error
        )
        // Dates scroll horizontally; the list uses the lazily created adapter, so the day-click
        // callback above is attached.
        rvDate.apply {
            layoutManager = LinearLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpaceItemDecoration(8))
            addItemDecoration(PaddingItemDecoration(12))
            addItemDecoration(DividerItemDecoration(dividerWidth = 12))
            adapter = this@ReserveDialog.adapter
        }
        // loadData and initView are handed to the status layout as callbacks, so fetching is
        // driven by the layout rather than called here directly; showLoading(true) puts it in its
        // loading state.
        statusLayout?.apply {
            loadData = { this@ReserveDialog.loadData() }
            initView = { this@ReserveDialog.initView() }
            setDefaultStyle(getHostContext(), true, 0)
            showLoading(true)
        }
    }

    /**
     * Read from the adapter's own select flags rather than from selectDay, so submit depends on
     * which item the list marks as selected. The first flagged day wins if several are flagged,
     * and the result is null when none is.
     */
    private val dateSelect: Boolean
        get() = adapter.dataList.firstOrNull { it.select } != null
    private val selectDate: Long?
        get() = adapter.dataList.firstOrNull { it.select }?.time
    /**
     * Taken from the selected view's bound entity, so it reflects the data from the latest
     * loadData.
     */
    private val selectPeriod: ReservePeriodEntity?
        get() = rpCurSelect?.entity

    /**
     * Every period view reports through rpSelect, which keeps the selection exclusive across all
     * four.
     */
    private fun initView() {
        rpMorning.select = { rpSelect(it) }
        rpNoon.select = { rpSelect(it) }
        rpAfternoon.select = { rpSelect(it) }
        rpEvening.select = { rpSelect(it) }
    }

    @SuppressLint("SetTextI18n")
    private fun loadData() { //点日期的时候切换对数数据,所以把控制权交给外界
        staffVm.loadReserveInfo(roomId) { selectDay }.observe {
            val layout = statusLayout
            // These are separate ifs, not else-branches. A network error skips the generic failure
            // layout and shows only the net-error one. A success with null data shows the empty
            // layout.
            if (it.loading) {
                layout.showLoading()
            }
            if (it.failure && !it.netError) {
                layout.showFailureLayout(it)
            }
            if (it.success && it.data == null) {
                layout.showEmptyLayout(it)
            }
            if (it.netError) {
                layout.showNetErrorLayout(it)
            }
            if (it.success) {
                it.data?.let { bean ->
                    layout.showContent()
                    // The title is the resource text followed directly by the type, with no
                    // separator. The adapter gets an empty list when adapterEntity is null.
                    tvTitle.text = "$reserveTitle${bean.type}"

                    adapter.refreshData(bean.adapterEntity ?: emptyList(), false)

                    // Each load rebinds all four periods from the fresh data.
                    rpMorning.bind(bean.gatherMapMorning)
                    rpNoon.bind(bean.gatherMapNoon)
                    rpAfternoon.bind(bean.gatherMapAfternoon)
                    rpEvening.bind(bean.gatherMapEvening)
                }
            }
        }
    }

    /**
     * Sends the room, the chosen period's id and the selected day's time; any of these may be null
     * if nothing is selected.
     */
    private fun reserve() {
        //预约,成功后打开预约成功页面
        staffVm.reserve(roomId, selectPeriod?.id, selectDate).observe {
            // The success page opens only when the reply carries data. A network failure changes
            // nothing here, so submit stays enabled.
            if (it.success) {
                it.data?.let { reserveSuccess() }
            }
            if (it.failure && !it.netError) {
                // Any other failure disables submit and forces the failed layout immediately.
                tvSubmit.isEnabled = false
                statusLayout?.showFailed(force = true, delay = 0L)
            }
        }
    }

    /**
     * Builds the rows for BookSuccessAty from the current selections, so it must run before the
     * date or period changes. bookTime is the date as yyyy-MM-dd, two spaces, then the period
     * remark.
     */
    private fun reserveSuccess() {
        val date = DateUtils.format(selectDate, "yyyy-MM-dd")
        val period = selectPeriod?.remark
        val bookName = "${getResString(R.string.staff_home_name)}：${BaseConfig.userName}"
        val bookTime = "$date  $period"
        val bookTimeShow = "${getResString(R.string.staff_home_time)}：$bookTime"
        val bookAddress = "${getResString(R.string.staff_home_address)}：$roomAddress"

        // The rows form two rounded cards separated by spacers. The first runs from the success
        // heading (top corners rounded) to the time line (bottom corners rounded). The second runs
        // from the room name down to the address.
        val mList = mutableListOf<BookSuccessAdapterEntity>()
        mList.add(BookSuccessAdapterSpaceEntity())
        mList.add(
            BookSuccessAdapterTextEntity(
                text = getResString(R.string.base_successful_appointment),
                paddingTop = getSpacingSmall(), drawableLeft = getResDrawable(R.drawable.base_svg_success),
                drawablePadding = getSpacingMedium(), topLeftRadius = getSpacingFloat(), topRightRadius = getSpacingFloat()
            )
        )
        mList.add(
            BookSuccessAdapterTextEntity(
                text = bookTime, paddingTop = getSpacingXLarge(),
                paddingBottom = getSpacingLarge(), bottomLeftRadius = getSpacingFloat(), bottomRightRadius = getSpacingFloat()
            )
        )
        mList.add(BookSuccessAdapterSpaceEntity())
        mList.add(
            BookSuccessAdapterTextEntity(
                text = roomName, textColor = getResColor(R.color.c12),
                gravity = GravityCompat.START, paddingTop = getSpacingSmall(), paddingStart = getSpacingMedium(),
                topLeftRadius = getSpacingFloat(), topRightRadius = getSpacingFloat()
            )
        )
        // The name, time and address lines share size 12f and colour c5, and are start-aligned and
        // indented by the medium spacing.
        mList.add(
            BookSuccessAdapterTextEntity(
                text = bookName, textSize = 12f, textColor = getResColor(R.color.c5),
                gravity = GravityCompat.START, paddingTop = getSpacingSmall(), paddingStart = getSpacingMedium()
            )
        )
        mList.add(
            BookSuccessAdapterTextEntity(
                text = bookTimeShow, textSize = 12f, textColor = getResColor(R.color.c5),
                gravity = GravityCompat.START, paddingTop = getSpacingMedium(), paddingStart = getSpacingMedium()
            )
        )
        mList.add(
            BookSuccessAdapterTextEntity(
                text = bookAddress, textSize = 12f, textColor = getResColor(R.color.c5),
                gravity = GravityCompat.START, paddingTop = getSpacingMedium(), paddingStart = getSpacingMedium(),
                paddingBottom = getSpacingSmall(), bottomLeftRadius = getSpacingFloat(), bottomRightRadius = getSpacingFloat()
            )
        )

        BookSuccessAty.launch(
            getHostActivity(),
            BookSuccessEntity(showEntityList = mList)
        )
    }

    /**
     * Unselects the previous view before storing the new one, so at most one period shows as
     * selected. A null argument clears the selection and disables submit.
     */
    private fun rpSelect(rp: ReservePeriodView?) {
        rpCurSelect?.unSelect()
        rpCurSelect = rp

        tvSubmit.isEnabled = dateSelect && rpCurSelect != null
    }
}
