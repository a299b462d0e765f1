package com.zendenor.base.widget

import androidx.annotation.DrawableRes
import com.zendenor.base.R

/**
 * 支付方式
 * @param title 显示的名字
 * @param res 名字前的图标
 */
enum class PayMethod(val title: String, @DrawableRes val res: Int) {
    WECHAT("微信支付", R.drawable.base_ic_pay_wechat),
    ALIPAY("支付宝支付", R.drawable.base_ic_pay_alipay),
}
