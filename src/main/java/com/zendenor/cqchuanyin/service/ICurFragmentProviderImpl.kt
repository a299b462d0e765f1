package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.ICurFragmentProvider
import com.zendenor.scaffold.utils.CheckCurFragment

/**
 * 当前首页显示的是否为首页或“我的”，由脚手架的首页判断
 */
@Route(path = "/base_host/ICurFragmentProviderImpl")
class ICurFragmentProviderImpl : ICurFragmentProvider by CheckCurFragment()
