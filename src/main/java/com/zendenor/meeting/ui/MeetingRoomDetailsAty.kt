/*
 * The room detail screen. loadData asks the view model for the room detail, and setup observes the
 * result. setup switches the status layout and, on success, stores the detail, binds the header,
 * info and reserve views, then asks the time view to fetch periods. The time view gets its periods
 * through the businessTimeFetcher that initView sets. Picking a day swaps in a day-specific
 * loader, and picking periods rebinds the reserve view with the stored detail.
 */
package com.zendenor.meeting.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.room.widget.BaseRoomInfoView
import com.zendenor.base.room.widget.TopDetailsView
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.meeting.R
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.meeting.widget.AuditAgreeTimeViewWithDialog
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 会议室详情：会议室信息、可预定的日期和时段，底部发起预定
 */
@Route(path = "/meeting/MeetingRoomDetailsAty")
class MeetingRoomDetailsAty : MultipleStatusBaseAty() {

    companion object {
        private const val KEY_EXTRA = BaseConfig.KEY_MEETING_EXTRA

        /**
         * Requests login only when needLogin is true. It sends the extra as a Serializable under
         * KEY_EXTRA. If the router is null, the safe-call chain skips navigation.
         */
        fun start(context: Context, extra: MeetingDetailsExtra, needLogin: Boolean = false) {
            ARouterUtil.getRouter()?.build("/meeting/MeetingRoomDetailsAty")?.apply {
                withBoolean("is_login", needLogin)
                withBoolean("login_back_to_current_page", false)
                withSerializable(KEY_EXTRA, extra)
            }?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val mViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }

    /**
     * This is null when the extra is missing or has another type. getRoomId then returns an empty
     * string.
     */
    private val extra: MeetingDetailsExtra? by lazy {
        intent.getSerializableExtra(KEY_EXTRA) as? MeetingDetailsExtra
    }

    /**
     * Set only when a detail loads successfully. Until then the title, share link and phone action
     * fall back to defaults or do nothing.
     */
    private var detail: RoomDetailBean? = null

    private val reserveView: ReserveAbs by lazy {
        IMeetingModuleProviderHelper.getMeetingDetailsReserveView(this)
    }

    private val shareImage by lazy {
        ImageView(this).apply { setImageResource(R.drawable.ic_meeting_share) }
    }

    fun getViewModel(): MeetingViewModel = mViewModel

    fun getRoomId(): String = extra?.meetingRoomId.orEmpty()

    fun getMeetingDetailsExtra(): MeetingDetailsExtra? = extra

    fun getTitleText(): String = detail?.name ?: getString(R.string.meeting_room_details_title)

    fun getTitleRightImage(): ImageView = shareImage

    fun getShareContext(): Context = this

    /**
     * Fields become empty strings when the detail is missing. The share image is the first room
     * image, if there is one.
     */
    fun getShareLink(): ShareBean = ShareBean(
        title = detail?.name.orEmpty(),
        contentDes = detail?.addressDesc.orEmpty(),
        imgUrl = detail?.images?.firstOrNull().orEmpty(),
    )

    /** 会议室电话：拨号 */
    fun onLayoutClicked() {
        val phone = detail?.phone
        // With no phone, or a blank one, the tap does nothing.
        if (phone.isNullOrBlank()) return
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun getLayoutRes(): Int = R.layout.meeting_activity_room_details

    override fun currentTitle(): String = getTitleText()

    override fun initView() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            // The same configuration runs again in setup once the detail has arrived.
            TitleBarConfigurator(this@MeetingRoomDetailsAty).configure(this)
            rightView { activity, builder -> TitleBarImageProvider(this@MeetingRoomDetailsAty).provide(activity, builder) }
        }
        shareImage.setTriggerDelay(600L)
        shareImage.setOnClickListener(ShareLinkClickListener(shareImage, this))
        findViewById<ConstraintLayout>(R.id.consPhone).run {
            setTriggerDelay(600L)
            setOnClickListener(ConstraintClickListener(this, this@MeetingRoomDetailsAty))
        }
        // The reserve view comes from the module provider, so this screen only hosts it.
        findViewById<FrameLayout>(R.id.flReserve).addView(reserveView)
        val timeView = findViewById<AuditAgreeTimeViewWithDialog>(R.id.timeView)
        timeView.visibility = IMeetingModuleProviderHelper.visibleReserveTimeView()
        // The first fetch sends the selected day's milliseconds as text. Before any day is chosen
        // this is an empty string.
        timeView.businessTimeFetcher = {
            mViewModel.getMeetingDateAsync(this, getRoomId(), timeView.selectedDayData?.time?.toString().orEmpty())
        }
        // After a day is picked, every later refresh, including the one in setup, loads that day
        // through DayMeetingLoader instead of the first fetcher.
        timeView.onDayItemSelectedChangeListener = { day ->
            timeView.businessTimeFetcher = { DayMeetingLoader(this, day).load() }
            timeView.refreshBusinessTime()
        }
        // The reserve view is rebound only after the detail has loaded. Selections made earlier
        // are not bound until setup binds timeView.selectedItems.
        timeView.onItemTimeSelectedChangeListener = { periods ->
            detail?.let { reserveView.bind(it, periods) }
        }
    }

    /** 详情在内容显示前就要监听: 内容视图(及 [initView])在第一次显示内容时才创建 */
    override fun setup() {
        // These checks are independent. A failure without a network error shows the failure view,
        // a network error shows the net-error view, and success with null data shows the empty
        // view.
        mViewModel.meetingDetail.observe(this) {
            if (it.loading) rootView.showLoading()
            if (it.failure && !it.netError) rootView.showFailure(it)
            if (it.success && null == it.data) rootView.showEmpty(it)
            if (it.netError) rootView.showNetError(it)
            if (it.success) it.data?.let { bean ->
                detail = bean
                rootView.showContent()
                // Views are looked up after showContent, because before that they may not exist
                // yet.
                val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
                val timeView = findViewById<AuditAgreeTimeViewWithDialog>(R.id.timeView)
                initTitleBar(titleBar) {
                    TitleBarConfigurator(this@MeetingRoomDetailsAty).configure(this)
                    rightView { activity, builder -> TitleBarImageProvider(this@MeetingRoomDetailsAty).provide(activity, builder) }
                }
                findViewById<TopDetailsView>(R.id.headView).bindData(bean.convertBoxDetailHeadData())
                findViewById<BaseRoomInfoView>(R.id.infoView).bind(bean)
                // Binds the reserve view with the current selection first, then refetches the
                // periods for the chosen day.
                reserveView.bind(bean, timeView.selectedItems)
                timeView.refreshBusinessTime()
            }
        }
    }

    /**
     * The result arrives through meetingDetail, which setup observes.
     */
    override suspend fun loadData() {
        mViewModel.getMeetingDetail(getRoomId())
    }
}
