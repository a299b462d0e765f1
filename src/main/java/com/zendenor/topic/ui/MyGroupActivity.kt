/*
 * Screen registered at route "/group/MineGroupList" that shows a title bar over two tabs, joined
 * groups and applications, in a view pager. The fragments are wrapped in lazy delegates, so each
 * one is created only when its value is first read.
 */
package com.zendenor.topic.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabPager
import com.zendenor.topic.R
import com.zendenor.topic.fragment.MyApplyFragment
import com.zendenor.topic.fragment.MyJoinFragment
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_my_group.*
import kotlin.LazyThreadSafetyMode

@Route(path = "/group/MineGroupList")
class MyGroupActivity : BaseActivity() {

    /**
     * Exposes the synthetic viewPager reference, which resolves only after the layout is set.
     */
    val pager get() = viewPager

    /**
     * LazyThreadSafetyMode.NONE has no locking, so these values must only be read from a single
     * thread.
     */
    private val tabData =
        listOf(
            BaseTabData("我的加入", lazy(LazyThreadSafetyMode.NONE) { MyJoinFragment.newInstance() }),
            BaseTabData("我的申请", lazy(LazyThreadSafetyMode.NONE) { MyApplyFragment.newInstance() })
        )


    override fun bindLayout(): Int? = R.layout.activity_my_group

    override fun setup() {
        initTitleBar(titleBar) {
            title("我的小组")
        }
        bindTabPager(
            viewPager,
            this,
            tabLayout,
            tabData,
            true
        )
    }

}
