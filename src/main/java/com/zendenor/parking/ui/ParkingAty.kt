/*
 * Parking payment screen: it shows the current car park, takes a plate number and queries that
 * plate's parking order. loadData calls loadParkInfo, which fills in the park details and then
 * requests the "park_banner" ad. The ad result arrives through the adList observer and drives the
 * multi-status root view in onAdResult. A query click goes to parkingVm.getOrderDetails, and the
 * orderDetails observer passes the result to onParkOrderResult. ParkingConfig.curParkId and
 * curParkName are shared state that initView resets and loadParkInfo overwrites.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.bean.AdBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.parking.R
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.dialog.NoParkingRecordDialog
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.toast
import com.zendenor.utils.image.loadPlainImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.TitleBarWrapper
import kotlinx.android.synthetic.main.aty_parking.*

@Route(path = "/parking/ParkingAty", extras = 1000)
class ParkingAty : MultipleStatusBaseAty() {

    private val parkingVm by viewModels<ParkingViewModel>()

    private val commonViewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    // Assigned in initView, which must run before any scroll callback reaches onScrollChanged.
    private lateinit var titleWrap: TitleBarWrapper

    override fun getLayoutRes() = R.layout.aty_parking

    override suspend fun loadData() {
        loadParkInfo()
    }

    override fun initView() {
        titleWrap = initTitleBar(titleBar) {
            setTitleColor(R.color.c11)
            setBackgroundColor(R.color.transparent)
            setShowDivider(false)
            setBackClickListener { _, _ ->
                onBackPressed()
            }
        }
        if (IBaseHelper.isJiJiaEnabled()) {
            tvRecordjijia.visibility = View.VISIBLE
        }
        // Clears any park left over from an earlier visit, so the default name shows until
        // loadParkInfo replaces it.
        ParkingConfig.curParkId = ""
        ParkingConfig.curParkName = "停车场"
        tvName.text = ParkingConfig.curParkName

        commonViewModel.adList.observe(this) {
            onAdResult(it)
        }

        viewHistory.chooseListener = { entity ->
            viewPlateInput.setPlate(entity)
        }

        // Lazy so the height is read on the first scroll, after layout has measured tvName, and
        // not during initView.
        val nameHeight = lazy { tvName.height }
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(nameHeight, v, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        // Each button sets a 600 ms trigger delay and acts only when clickEnable() returns true
        // inside its listener.
        tvQuery.setTriggerDelay(600L)
        tvQuery.setOnClickListener {
            if (tvQuery.clickEnable()) {
                val plate = viewPlateInput.plateNum
                // A blank plate stops here, before the history view or the order query is touched.
                if (plate.isBlank()) {
                    "请填写完整的车牌号".toast(mContext)
                    return@setOnClickListener
                }
                viewHistory.refreshHistory(plate)
                // The result comes back through the orderDetails observer registered below.
                parkingVm.getOrderDetails(plate, true)
            }
        }

        tvApplyCard.setTriggerDelay(600L)
        tvApplyCard.setOnClickListener {
            if (tvApplyCard.clickEnable()) {
                ApplyCardAty.launch(this, viewMyCard.cardSize)
            }
        }

        tvRecord.setTriggerDelay(600L)
        tvRecord.setOnClickListener {
            if (tvRecord.clickEnable()) {
                // Payment-parking mode opens a different record screen from the default payment
                // record list.
                if (IBaseHelper.isPayParkingMode()) {
                    PayParkingAty.launch()
                } else {
                    PaymentRecordListAty.launch()
                }
            }
        }

        tvRecordjijia.setTriggerDelay(600L)
        tvRecordjijia.setOnClickListener {
            if (tvRecordjijia.clickEnable()) {
                JiJiaAty.launch()
            }
        }

        tvApplyRecord.setTriggerDelay(600L)
        tvApplyRecord.setOnClickListener {
            if (tvApplyRecord.clickEnable()) {
                MonthCardApplyRecordAty.launch()
            }
        }

        parkingVm.orderDetails.observe(this) {
            onParkOrderResult(it)
        }

        // Links the plate input to dialogInputPlate, which onBackPressed consults later.
        viewPlateInput.bindDialog(dialogInputPlate)
        // Same -1 fallback that loadParkInfo uses when carNum is null.
        viewNum.bind(-1)
    }

    companion object {
        private val TAG = ParkingAty::class.java.simpleName
        private const val LOAD_PARK_INFO_KEY = "load_park_info_key"

        /**
         * 打开页面使用此方法
         */
        fun launch(
            context: Context,
        ) {
            // Builds the same path as the @Route annotation, with both login flags false.
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/parking/ParkingAty")?.run {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                navigation(context, callback)
            }
        }
    }

    private fun loadParkInfo() {
        // Only the success and failure states are handled; any other state is ignored. Both show
        // content and request the banner ad. A failure with no data hides the group and keeps the
        // defaults set in initView.
        parkingVm.loadParkInfo().observe { res ->
            if (res.success || res.failure) {
                rootView.showContent()
                commonViewModel.postCode("park_banner")
                val entity = res.data?.firstOrNull()
                if (entity == null) {
                    group.visibility = View.GONE
                    return@observe
                } else {
                    group.visibility = View.VISIBLE
                }
                // orEmpty keeps null out of the shared config, while tvName takes the raw name.
                ParkingConfig.curParkId = entity.parkingId.orEmpty()
                ParkingConfig.curParkName = entity.parkingName.orEmpty()
                tvName.text = entity.parkingName
                viewNum.bind(entity.carNum ?: -1)
                viewMyCard.refreshData()
            }
        }
    }

    // Only success is handled. Non-null data opens the payment screen with the plate read from the
    // input at this moment, the Cy variant when isCyVersion() is true. Null data shows
    // NoParkingRecordDialog.
    private fun onParkOrderResult(res: Resource<OrderDetailsBean?>) {
        if (res.success) {
            res.data?.run {
                val plate = viewPlateInput.plateNum
                if (IBaseHelper.isCyVersion()) {
                    ParkingPayAtyCy.launch(this@ParkingAty, plate, this)
                } else {
                    ParkingPayAty.launch(this@ParkingAty, plate, this)
                }
            } ?: let {
                NoParkingRecordDialog.show(this)
            }
        }
    }

    // Each status maps to one root-view state: loading, failure without a network error, success
    // with null data, and a network error.
    private fun onAdResult(res: Resource<List<AdBean>?>) {
        rootView.run {
            if (res.loading) {
                showLoading(false)
            }
            if (res.failure && !res.netError) {
                showFailure(res)
            }
            if (res.success && res.data == null) {
                showEmpty(res)
            }
            if (res.netError) {
                showNetError(res)
            }
        }
        // Content and the first ad are shown only on success with a non-null list. An empty list
        // shows content but leaves ivAd unset.
        if (!res.success) return
        res.data?.run {
            rootView.showContent()
            this.getOrNull(0)?.run {
                ivAd.adBean = this
                ivAd.loadPlainImage(this.advertiseImage?.image.orEmpty())
            }
        }
    }

    /** 滑动处理 */
    private fun onScrollChanged(
        nameHeight: Lazy<Int>,
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // alpha is the scroll offset divided by the name height. With height 100 and scrollY 50,
        // alpha is 0.5, which gives dark mode, 127 becomes "7f" and the color is "#7fffffff".
        // Float division means a zero height does not throw.
        val scrollY2f = scrollY.toFloat()
        try {
            val alpha = scrollY2f / nameHeight.getNameHeight()
            val isDarkMode = alpha > 0.4
            // Values above 255 are capped at "ff", and single hex digits are padded to two.
            val alpha2Hex = (alpha * 255).toInt().let {
                if (it > 255) {
                    Integer.toHexString(255)
                } else {
                    Integer.toHexString(it).padStart(2, '0')
                }
            }
            // The #AARRGGBB form keeps the bar white and changes only its opacity.
            val bgColor = "#${if (alpha2Hex == "0") "00" else alpha2Hex}ffffff"
            titleWrap.setBarColor(Color.parseColor(bgColor), isDarkMode)
            titleWrap.setTitle(if (isDarkMode) currentTitle() else "")
            titleWrap.setTitleColor(if (isDarkMode) R.color.c12 else R.color.c11)
        } catch (e: Exception) {
            e.printStackTrace()
            val errorStr = StringBuilder()
            errorStr.append("${e.message}\n")
            // This appends the current thread's stack at the catch site, not the exception's own
            // trace.
            Thread.currentThread().stackTrace.forEach {
                errorStr.append("${it}\n")
            }
            ("ktTry: ${e.message}").logE("exception--")
            AliHaAdapter.getInstance()
                .reportCustomError(RuntimeException("ktTry-exception: $errorStr"))
        }
    }

    // The first call forces the lazy read of tvName.height; later calls reuse it.
    private fun Lazy<Int>.getNameHeight(): Int {
        return value
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the payment screens.
        rootView.reset()
    }

    override fun currentTitle(): String = getString(R.string.parking_payment)

    override fun onBackPressed() {
        // Until content is shown, back behaves normally. After that, dialogInputPlate gets the
        // first chance, and only a false result falls through to the default.
        if (!rootView.contentViewShowed) {
            super.onBackPressed()
            return
        }
        if (!dialogInputPlate.onBackPress()) {
            super.onBackPressed()
        }
    }
}
