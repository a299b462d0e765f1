/*
 * Shows an entrance QR code together with an ad banner on a single multi-status screen. loadData
 * asks EntranceVm to refresh and requests the ad list with the code "access". The two LiveData
 * observers registered in setup each turn their result into a loading, failure, network-error,
 * empty or content state on the shared rootView, then bind the views. Because both observers drive
 * the same rootView, the state that arrives last is the one the screen keeps.
 */
package com.zendenor.entrance.ui

import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.RoundAdImageView
import com.zendenor.entrance.R
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.entrance.widget.DoorQrCodeView
import com.zendenor.utils.image.loadBackground
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/entrance/qrEntranceAuthAty", extras = 1000)
class DoorQrAty : MultipleStatusBaseAty() {

    /**
     * Both view models are scoped to this activity and built on first access.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(EntranceVm::class.java) }
    private val commonViewModel by lazy { ViewModelProvider(this).get(CommonViewModel::class.java) }

    override fun currentTitle(): String {
        return "门禁"
    }

    override fun getLayoutRes(): Int = R.layout.activity_qr_entrance_auth

    override fun initView() {
        val bar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(bar) {
            setBarColor(R.color.c11)
            setStatusColor(R.color.transparent)
            setDarkText(false)
        }
    }

    override fun setup() {
        // Prevent screenshots and screen recording of the QR code
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // A successful result with null data still shows content and binds the QR view with null,
        // so the QR view handles the no-code case instead of an empty state. A failure marked as
        // netError skips showFailure and shows only the network-error state.
        viewModel.entranceQrCode.observe(this) {
            with(rootView) {
                if (it.loading) showLoading()
                if (it.failure && !it.netError) {
                    showFailure(it)
                }
                if (it.success && it.data == null) {
                    showContent()
                    findViewById<DoorQrCodeView>(R.id.entranceQrCodeView).bind(viewModel, null)
                }
                if (it.netError) showNetError(it)

                if (it.success) {
                    it.data?.let {
                        showContent()
                        findViewById<DoorQrCodeView>(R.id.entranceQrCodeView).bind(viewModel, it)
                    }
                }
            }
        }

        // Unlike the QR observer, null success data here shows the empty state. Only the first ad
        // is used; an empty list shows content but leaves both images unbound.
        commonViewModel.adList.observe(this) {
            with(rootView) {
                if (it.loading) showLoading()
                if (it.failure && !it.netError) {
                    showFailure(it)
                }
                if (it.success && it.data == null) {
                    showEmpty(it)
                }
                if (it.netError) showNetError(it)

                if (it.success) {
                    it.data?.let {
                        showContent()
                        it.getOrNull(0)?.let {
                            findViewById<RoundAdImageView>(R.id.ivAd).bind(it)
                            findViewById<RoundAdImageView>(R.id.ivAdBackground).bind(it)
                            // Missing image fields become empty strings, and ic_qr_entrance_bg is
                            // passed as both placeholder and error image for the background.
                            findViewById<RoundAdImageView>(R.id.ivAdBackground).loadBackground(
                                it.advertiseImage?.backgroundImage.orEmpty(),
                                placeholderId = R.mipmap.ic_qr_entrance_bg,
                                errorImageId = R.mipmap.ic_qr_entrance_bg
                            )
                            findViewById<RoundAdImageView>(R.id.ivAd).loadImage(
                                it.advertiseImage?.image.orEmpty()
                            )
                        }

                    }
                }
            }
        }

    }

    /**
     * The two requests are started one after the other, and each result comes back only through
     * its observer in setup.
     */
    override suspend fun loadData() {
        viewModel.refresh()
        commonViewModel.postCode("access")
    }
}
