package com.zendenor.setting.ui

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/**
 * 当前显示的页面，取不到时为本页
 */
fun Activity.currentActivity(): Activity? = ActivityUtils.getTopActivity() ?: this
