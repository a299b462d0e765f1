/*
 * Shows an access QR screen that blocks screenshots, raises window brightness on resume, shows an
 * ad and feeds building lists into entranceQrCodeView. setup registers the ad observer and starts
 * two lifecycle coroutines: one refreshes EntranceVm and posts the "access" code, the other loads
 * the building list and binds it to the QR view when it is non-empty. An "IS_REFRESH_BUILD" event
 * repeats that building load and rebind. onDestroy calls finishLauch on the QR view.
 */
package com.zendenor.entrance.ui

import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.AdBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.entrance.R
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.image.loadAdBackground
import com.zendenor.utils.image.loadAdImage
import com.zendenor.utils.ui.initTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_qr_entrance_auth_new.*

@Route(path = "/entrance/qrEntranceAuthAtyCyNew", extras = 1000)
class DoorAtyCyNew : BaseActivity() {

    // Created lazily on first access, with its scope tied to this activity.
    private val mViewModel: EntranceVm by lazy {
        ViewModelProvider(this).get(EntranceVm::class.java)
    }

    private val mCommonViewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    override fun bindLayout(): Int {
        return R.layout.activity_qr_entrance_auth_new
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitleBackground(R.color.c11)
            setStatusBarColor(R.color.transparent)
            setShowStatus(false)
        }

        // 禁止截屏和录屏  在设置的contentView之后调用
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)

        mCommonViewModel.getAdList().observe(this) {
            showAd(it)
        }

        // 加载门禁数据
        LifecycleLauncher.lifeLaunch(this) {
            // refresh must finish before postCode runs, since both share this coroutine.
            mViewModel.refresh()
            mCommonViewModel.postCode("access")
        }
        LifecycleLauncher.lifeLaunch(this) {
            // 加载扫描二维码需要
            val resource = mCommonViewModel.getCodeBuildList()
            val buildingList = resource.data
            // A null or empty list skips the bind, so the view keeps its current state.
            if (!buildingList.isNullOrEmpty()) {
                if (entranceQrCodeView != null) {
                    entranceQrCodeView.bindBuildingList(mCommonViewModel, buildingList)
                }
            }
        }
        // This binds the view with null at once, before the coroutine above has returned a list.
        entranceQrCodeView.bind(mCommonViewModel, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        entranceQrCodeView.finishLauch()
    }


    // Written only when adjustScreenBrightness receives a negative value.
    private var originalBrightness = 0f  //原始窗口亮度

    // onResume runs on every return to the screen, so this flag lets the event observer register
    // only once and avoids repeated rebinds for a single event.
    private var refreshObserved = false

    private fun showAd(data: Resource<List<AdBean>>) {
        // getOrNull(0) returns null for an empty or missing list, which ends the method without
        // touching the ad views.
        val bean = data.data?.getOrNull(0) ?: return
        ivAd.bind(bean)
        // A missing background URL becomes "", which makes the load fall back to the default
        // background image.
        ivAdBackground.bind(bean)

        // 背景图处理
        ivAdBackground.loadAdBackground(
            url = bean.advertiseImage?.backgroundImage ?: "",
            placeHolder = R.mipmap.ic_qr_entrance_bg,
            fallback = R.mipmap.ic_qr_entrance_bg
        )
        // 活动封面处理
        ivAd.loadAdImage(bean.advertiseImage?.image ?: "")
    }

    override fun onResume() {
        super.onResume()

        // 将亮度调整为最亮
        adjustScreenBrightness(1f)

        // 监听是否需要刷新Build，
        if (!refreshObserved) {
        refreshObserved = true
        // The Boolean payload is ignored, so any post reloads the buildings.
        LiveEventBus.get<Boolean>("IS_REFRESH_BUILD").observe(this) {
            LifecycleLauncher.lifeLaunch(this) {
                val resource = mCommonViewModel.getCodeBuildList()
                val buildingList = resource.data
                if (!buildingList.isNullOrEmpty()) {
                    if (entranceQrCodeView != null) {
                        entranceQrCodeView.bindBuildingList(mCommonViewModel, buildingList)
                    }
                }
            }
            entranceQrCodeView.bind(mCommonViewModel, null)
        }
        }

    }

    /**
     * 设置页面亮度，小于0时记录当前窗口亮度
     */
    private fun adjustScreenBrightness(screenBrightness: Float) {
        val window = window
        val localLayoutParams = window.attributes
        // A negative value only records the current brightness and leaves the window unchanged,
        // while 1f sets maximum brightness.
        if (screenBrightness < 0) {
            originalBrightness = localLayoutParams.screenBrightness
        } else {
            //亮度范围0~1
            localLayoutParams.screenBrightness = screenBrightness
            // The edited attributes take effect only once they are assigned back to the window.
            window.attributes = localLayoutParams
        }
    }
}
