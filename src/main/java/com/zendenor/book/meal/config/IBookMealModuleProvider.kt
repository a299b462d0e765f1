/*
 * Declares a router provider for the meal booking module, whose defaults do nothing on init and
 * open BoxBookAty directly.
 */
package com.zendenor.book.meal.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.book.meal.ui.BoxBookAty
import com.zendenor.book.meal.ui.BoxBookDetailsExtra

/**
 * 订餐模块依赖提供者
 */
interface IBookMealModuleProvider : IProvider {

    override fun init(context: Context?) {}

    fun startBooking(context: Context, id: String, boxBookDetailsExtra: BoxBookDetailsExtra?) {
        BoxBookAty.start(context, id, boxBookDetailsExtra)
    }
}
