/*
 * Registers IBookMealModuleProvider with ARouter and overrides nothing, so all of the interface's
 * defaults apply.
 */
package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.book.meal.config.IBookMealModuleProvider

@Route(path = "/bookMeal_host/IBookMealModuleProvider")
class IBookMealProviderImpl : IBookMealModuleProvider
