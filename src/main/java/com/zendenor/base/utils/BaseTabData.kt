/*
 * Pairs a tab name with a Lazy page, so a page is only created when it is first read. All three
 * fragment accessors go through getFragment, which throws if the Lazy or its value is null.
 */
package com.zendenor.base.utils

import com.zendenor.base.ui.fragment.BaseFragment

/**
 * 一个 tab 的名字和它的页面，页面在第一次用到时才创建
 */
open class BaseTabData(val name: String, private val lazyFragment: Lazy<BaseFragment?>?) {

    /**
     * Renamed because the property's default getter would have the same JVM signature as
     * getFragment() below.
     */
    @get:JvmName("fragmentValue")
    val fragment: BaseFragment
        get() = getFragment()

    /**
     * 页面没有给出时抛出异常
     */
    fun getFragment(): BaseFragment = requireNotNull(lazyFragment?.value) { "tab $name has no fragment" }

    fun fragment(): BaseFragment = getFragment()

    /**
     * 只有页面已经创建过才刷新，不会为刷新而创建页面
     */
    fun canRefresh(): Boolean = lazyFragment?.isInitialized() == true && lazyFragment.value != null
}

/**
 * 与 [BaseTabData] 相同
 */
typealias FragmentTabData = BaseTabData
