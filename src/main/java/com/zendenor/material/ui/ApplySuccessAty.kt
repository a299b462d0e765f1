/*
 * Shows a screen, opened by route, whose only action closes it. setup titles the bar from a string
 * resource, then gives tvFinish a trigger delay of 600 and a listener that finishes the activity
 * only when clickEnable returns true.
 */
package com.zendenor.material.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.material.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.material_apply_success_aty.*

@Route(path = "/materialPermit/ApplySuccessAty")
class ApplySuccessAty : BaseActivity() {

  companion object {
    fun launch() = ARouterUtil.navigate("/materialPermit/ApplySuccessAty")
  }

  override fun bindLayout(): Int = R.layout.material_apply_success_aty

  override fun setup() {

    initTitleBar(titleBar) {
      setTitle(getStringRes(R.string.material_application_for_release_slip))
    }

    // 防抖点击，关闭页面
    tvFinish.setTriggerDelay(600L)
    tvFinish.setOnClickListener {
      if (tvFinish.clickEnable()) {
        finish()
      }
    }
  }
}
