/*
 * Tells the push module, through an ARouter route, that meetings open by URL: appGoMeetingUseUrl
 * always returns true and init does nothing.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.push.ali.config.IPushProvider

/**
 * 推送功能, 实现的时候影响的接口是
 * [IPushProvider.appGoMeetingUseUrl]
 */
@Route(path = "/push_host/IPushProviderImpl")
class IPushProviderImpl : IPushProvider {

  override fun init(context: Context?) {

  }

  /**
   * 会议跳转使用url
   */
  override fun appGoMeetingUseUrl(): Boolean {
    return true
  }
}
