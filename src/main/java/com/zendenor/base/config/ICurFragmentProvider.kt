/*
 * Router-provided contract that CurFragmentHelper resolves at its routed path.
 */
package com.zendenor.base.config

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 当前Fragment页面是否为首页或者“我”
 */
interface ICurFragmentProvider : IProvider {
    fun isHome(): Boolean
    fun isMine(): Boolean
}
