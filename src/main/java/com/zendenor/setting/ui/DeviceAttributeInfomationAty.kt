/*
 * Fills a device-information screen with the Android release, screen resolution, system language,
 * user ID, device ID, app name and app version. setup looks up each TextView by id in the layout
 * that bindLayout names, so those ids must exist in that layout. The values are read once when
 * setup runs and are not updated afterwards.
 */
package com.zendenor.setting.ui

import android.os.Build
import android.util.DisplayMetrics
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.BaseActivity
import com.zendenor.setting.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import java.util.Locale

@Route(path = "/setting/DeviceAttributeInfomationAty")
class DeviceAttributeInfomationAty : BaseActivity()
{
    override fun setup()
    {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            setTitle("设备属性信息")
        }
        // 查看设备系统版本
        val shebeixitongbanbentxt = findViewById<TextView>(R.id.shebeixitongbanbentxt)
        // RELEASE is the user-facing version string such as "13", so the label reads "Android 13"
        // rather than showing the API level.
        shebeixitongbanbentxt.text = "Android "+Build.VERSION.RELEASE
        // 查看设备屏幕分辨率
        var displayMetrics = DisplayMetrics()
        // getMetrics fills displayMetrics in place. Width and height follow the current orientation, so a
        // 1080 by 2340 portrait screen swaps to 2340 by 1080 in landscape.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val pingmufenbianlvtxt = findViewById<TextView>(R.id.pingmufenbianlvtxt)
        // Width is written first, so a portrait 1080 by 2340 screen shows as 1080*2340.
        pingmufenbianlvtxt.text = width.toString()+"*"+height
        // 查看设备语言
        val currentLanguage = Locale.getDefault().language
        val shebeiyuyantxt = findViewById<TextView>(R.id.shebeiyuyantxt)
        // language gives only the language code without the region, so zh-CN and zh-TW both show
        // "zh".
        shebeiyuyantxt.text = currentLanguage

        // 用户ID
        val yonghuidtxt = findViewById<TextView>(R.id.yonghuidtxt)
        yonghuidtxt.text = BaseConfig.userId.toString()

        // 设备ID
        val shebeiidtxt = findViewById<TextView>(R.id.shebeiidtxt)
        // deviceId is assigned as it is stored, with no formatting or fallback text.
        shebeiidtxt.text = BaseConfig.deviceId

        // 应用名称
        val appmingchengtxt = findViewById<TextView>(R.id.appmingchengtxt)
        appmingchengtxt.text = AppUtils.getAppName()

        // 应用版本
        val appbanbentxt = findViewById<TextView>(R.id.appbanbentxt)
        // Shows the versionName string, not the numeric versionCode.
        appbanbentxt.text = AppUtils.getAppVersionName()

    }
    override fun bindLayout(): Int {
        return R.layout.aty_device_attribute_infomation
    }
}
