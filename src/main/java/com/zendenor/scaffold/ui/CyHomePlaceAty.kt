/*
 * Shows a full-screen ad page with a five-second countdown that closes it. During setup, the title
 * bar is styled and an ad is requested from the view model. The ad's image is drawn, and the
 * details button is hidden when the ad's redirectType is 1; the ad bean and its id are kept in
 * fields. A skip area closes the page at once, while the details button navigates through AdUtil
 * only once an ad has arrived, then closes. The countdown coroutine runs in a Main-dispatcher
 * scope that is cancelled in onDestroy.
 */
package com.zendenor.scaffold.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.AdBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.AdUtil
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.scaffold.R
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.image.loadObjectWithAllOptions
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/scaffold/CyLaunch")
class CyHomePlaceAty : BaseActivity() {

    private val adUtilLazy by lazy { AdUtil(this) }
    private val adUtil get() = adUtilLazy
    private val scaffoldVmLazy = viewModels<ScaffoldVm>()
    private val scaffoldVm get() = scaffoldVmLazy.value
    /**
     * This scope is separate from the activity lifecycle, so cancelling it in onDestroy is what
     * stops the countdown loop from touching views or calling finish after destruction.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * This is assigned only when a non-null ad arrives, so readers must check isInitialized before
     * using it.
     */
    private lateinit var adBean: AdBean
    /**
     * This holds the text "null" when no ad came back, because toString on a null id yields that
     * word.
     */
    private var paramsId = ""

    /**
     * 启动倒计时
     */
    private fun startCountdown() {
        scope.launch {
            // The label shows 5, 4, 3, 2 and 1 in turn; after the fifth one-second delay the count
            // reaches 0, the loop exits and the page closes about five seconds after it started.
            var countdownInSeconds = 5
            while (countdownInSeconds > 0) {
                // 更新UI
                val textViewSecond = findViewById<TextView>(R.id.textViewGoOnSecond)
                textViewSecond.text = "跳过${countdownInSeconds}s"
                delay(1000L)
                countdownInSeconds--
            }
            // 倒计时结束，关闭页面
            finish()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.aty_cyhome_place
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            setLeftIcon(IBaseHelper.leftIcon)
            setTitleColor(R.color.c11)
            setBackAction { _, _ ->
                onBackPressed()
            }
            setBackgroundColor(R.color.transparent)
        }
        LifecycleLauncher.lifeLaunch(this) {
            try {
                scaffoldVm.advertisement()
                    .observe{
                        // 处理结果
                        val bean = it.data
                        // apply also runs when bean is null, so the image load is attempted with a
                        // null URL and the details button is shown.
                        bean.apply {
                            findViewById<ImageView>(R.id.gif_lauch_cy).loadObjectWithAllOptions(
                                this?.imageUrl,
                                placeholderResId = R.mipmap.iconyasuoguodutu,
                                failureResId = R.mipmap.iconyasuoguodutu,
                                centerCrop = true,
                                crossFade = true
                            )
                            // For example, redirectType 1 hides the button, while redirectType 2
                            // or a null ad shows it.
                            if (this != null && redirectType == 1) {
                                findViewById<ImageView>(R.id.imageViewChakanXiangqing).visibility = View.GONE
                            } else {
                                findViewById<ImageView>(R.id.imageViewChakanXiangqing).visibility = View.VISIBLE
                            }
                        }
                        bean?.apply {
                            adBean = this
                        }
                        paramsId = bean?.id.toString()
                    }
            } catch (e: Exception) {
                // 广告加载失败时忽略
            }
        }
        // The countdown starts at once, without waiting for the ad request.
        startCountdown()
        findViewById<ConstraintLayout>(R.id.constraintDaojishi).let {
            it.setTriggerDelay(600)
            it.safeClick{
                finish()
            }
        }
        findViewById<ImageView>(R.id.imageViewChakanXiangqing).let {
            it.setTriggerDelay(600)
            it.safeClick{
                // 广告数据未加载时不跳转
                if (::adBean.isInitialized) {
                    adUtil.nav(adBean)
                }
                // The page closes even when no ad was loaded, so an early tap acts like skip.
                finish()
            }
        }
    }

}
