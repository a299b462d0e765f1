/*
 * Declares an empty subclass of BaseWXPayEntryActivity, so all behavior is inherited.
 */
package com.zendenor.cqchuanyin.wxapi

import com.zendenor.pay.wx.BaseWXPayEntryActivity

class WXPayEntryActivity : BaseWXPayEntryActivity()
