/*
 * Shows a door-access QR code screen: it blocks screenshots, forces full brightness while in the
 * foreground and restores the saved level on pause. It fetches the building list and binds it plus
 * the shared CommonViewModel into the QR view. A "IS_REFRESH_BUILD" event repeats that
 * fetch-and-bind. The ad list from the same view model drives the status layout and the two ad
 * images. loadData refreshes EntranceVm and posts the "access" code request.
 */
package com.zendenor.entrance.ui

import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.entity.Resource
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.RoundAdImageView
import com.zendenor.entrance.R
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.entrance.widget.DoorQrCodeView2
import com.zendenor.utils.image.loadAdImage
import com.zendenor.utils.image.loadBackgroundImage
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.lifecycle.ViewModelProvider

/**
 * 门禁二维码页面
 */
@Route(path = "/entrance/qrEntranceAuthAtyNew", extras = 1000)
class DoorAtyNew : MultipleStatusBaseAty() {

    /**
     * Both view models come from ViewModelProvider(this), so they are created lazily on first use
     * and scoped to this activity.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(EntranceVm::class.java) }

    private val mCommonViewModel by lazy { ViewModelProvider(this).get(CommonViewModel::class.java) }

    /**
     * Filled in onResume by adjustScreenBrightness(-1f) before brightness is forced to 1, and
     * written back in onPause.
     */
    private var originalBrightness = 0f

    /**
     * onResume runs on every return to the screen; this flag registers the refresh observer only
     * once, so repeat resumes do not add duplicate observers that would each reload the list.
     */
    private var refreshObserved = false

    override fun currentTitle(): String = "门禁"

    /**
     * Adjusts the brightness of the current window.
     *
     * If the provided [screenBrightness] is less than 0, the original screen brightness is stored.
     * Otherwise, the window's brightness is adjusted to the provided value.
     *
     * @param screenBrightness The new screen brightness value.
     */
    private fun adjustScreenBrightness(screenBrightness: Float) {
        val layoutParams = window.attributes

        // A negative argument means "remember the current value" rather than "set": onResume
        // passes -1f first so the level in use before 1f is applied gets saved.
        if (screenBrightness < 0.0f) {
            originalBrightness = layoutParams.screenBrightness
            return
        }

        layoutParams.screenBrightness = screenBrightness
        // The copy from window.attributes must be assigned back for the new brightness to take
        // effect.
        window.attributes = layoutParams
    }

    override fun getLayoutRes(): Int = R.layout.activity_qr_entrance_auth_new

    override fun initView() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            backgroundRes(R.color.c11)
            statusBarColorRes(R.color.transparent)
            showBottomDivider(false)
        }

        lifeLaunch {
            // Only a non-null, non-empty building list is bound; otherwise the QR view keeps
            // whatever it already shows.
            mCommonViewModel.codeBuildList().data.takeIf { !it.isNullOrEmpty() }?.also {
                // The lookup is null-tolerant because it runs after the suspend call returns.
                val entranceQrCodeView = findViewById<DoorQrCodeView2>(R.id.entranceQrCodeView)?: return@also
                entranceQrCodeView.bindBuildingList(
                    viewModel = mCommonViewModel,
                    list = it
                )
            }
        }

        // Runs right away without waiting for the building list above, passing null as the second
        // argument.
        findViewById<DoorQrCodeView2>(R.id.entranceQrCodeView).bind(mCommonViewModel, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<DoorQrCodeView2>(R.id.entranceQrCodeView).finishLauch()
    }

    override fun onPause() {
        super.onPause()
        val layoutParams = window.attributes
        // Puts back the value captured in onResume so the forced full brightness does not outlast
        // the screen.
        layoutParams.screenBrightness = originalBrightness
        window.attributes = layoutParams
    }

    override fun onResume() {
        super.onResume()
        adjustScreenBrightness(-1f)
        // Full brightness, on the 0..1 scale.
        adjustScreenBrightness(1f)
        if (!refreshObserved) {
        refreshObserved = true
        // The event payload is ignored; every post reloads the buildings and rebinds the view.
        LiveEventBus.get<Boolean>("IS_REFRESH_BUILD").observe(this) {
            //先去请求楼栋列表
            lifeLaunch {
                mCommonViewModel.codeBuildList().data.takeIf { !it.isNullOrEmpty() }?.also {
                    val entranceQrCodeView = findViewById<DoorQrCodeView2>(R.id.entranceQrCodeView)?: return@also
                    entranceQrCodeView.bindBuildingList(
                        viewModel = mCommonViewModel,
                        list = it
                    )
                }
            }
            findViewById<DoorQrCodeView2>(R.id.entranceQrCodeView).bind(mCommonViewModel, null)
        }
        }
    }

    override fun setup() {

        // FLAG_SECURE blocks screenshots and screen recording of the QR code.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        mCommonViewModel.adList.observe(this) {
            val layout = rootView
            // The checks are separate ifs, not else-ifs. A network failure shows only the
            // net-error state. A success with null data shows empty and then returns at the data
            // check below.
            if (it.loading) {
                layout.showLoading()
            }
            if (it.failure && !it.netError) {
                layout.showFailure(it)
            }
            if (it.success && it.data == null) {
                layout.showEmpty(it)
            }
            if (it.netError) {
                layout.showNetError(it)
            }
            if (it.success) {
                val list = it.data ?: return@observe
                layout.showContent()
                // Only the first ad is used. An empty list still shows content but leaves the
                // images unset.
                list.getOrNull(0)?.also { data ->
                    findViewById<RoundAdImageView>(R.id.ivAd).adBean = data
                    findViewById<RoundAdImageView>(R.id.ivAdBackground).adBean = data
                    // A missing URL becomes an empty string, and the bundled QR background is
                    // given as both the placeholder and the error image.
                    findViewById<RoundAdImageView>(R.id.ivAdBackground).loadBackgroundImage(
                        url = data.advertiseImage?.backgroundImage ?: "",
                        errorImage = R.mipmap.ic_qr_entrance_bg,
                        placeholderImage = R.mipmap.ic_qr_entrance_bg,
                    )
                    findViewById<RoundAdImageView>(R.id.ivAd).loadAdImage(
                        url = data.advertiseImage?.image ?: ""
                    )
                }
            }
        }
    }

    override suspend fun loadData() {
        // The EntranceVm refresh is awaited before the "access" code request is posted.
        mViewModel.refresh()
        mCommonViewModel.postCode("access")
    }
}
