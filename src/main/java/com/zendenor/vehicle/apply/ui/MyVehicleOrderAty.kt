/*
 * Shows the order list as three tabs over a ViewPager2, each tab a lazily built list fragment
 * given a status filter. The filter is null for all orders, 1 for ongoing and 2 for completed, the
 * same codes the detail mapping reads. setup binds the tabs to the pager and tab strip, and
 * onStart refreshes the existing fragments each time the screen starts again.
 */
package com.zendenor.vehicle.apply.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabPager
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.ui.fragment.MyVehicleOrderFragment
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

/**
 * Registered under this ARouter path so the screen can be opened by path.
 */
@Route(path = "/vehicle_apply/MyVehicleOrderAty")
class MyVehicleOrderAty : BaseActivity() {

    /**
     * Built lazily because getString needs the activity's resources, which are not ready at
     * construction. NONE skips locking because it is read from main-thread lifecycle callbacks.
     */
    private val tabData by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            BaseTabData(getString(com.zendenor.vehicle.apply.R.string.all), lazy { MyVehicleOrderFragment.newInstance(null) }),
            BaseTabData(getString(com.zendenor.vehicle.apply.R.string.on_going), lazy { MyVehicleOrderFragment.newInstance(1) }),
            BaseTabData(getString(com.zendenor.vehicle.apply.R.string.order_complete), lazy { MyVehicleOrderFragment.newInstance(2) })
        )
    }

    override fun onStart() {
        super.onStart()
        // Refresh only fragments that have already been created and are ready
        tabData.asSequence().filter { it.canRefresh() }.map { it.getFragment() }.filter {
            // A LateInitFragment is skipped until its view exists, so refresh never runs before
            // its views are built.
            it !is LateInitFragment || it.isViewCreated
        }.forEach { it.refresh() }
    }

    override fun bindLayout(): Int? {
        return com.zendenor.vehicle.apply.R.layout.vehicle_apply_activity_my_vehicle_order
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(com.zendenor.vehicle.apply.R.id.titleBar)) {
            setTitle(com.zendenor.vehicle.apply.R.string.vehicle_apply_my_vehicle_order)
        }

        val mViewPager: ViewPager2 = findViewById(com.zendenor.vehicle.apply.R.id.viewPager)
        val mTabLayout: TabLayout = findViewById(com.zendenor.vehicle.apply.R.id.tabLayout)

        bindTabPager(
            mViewPager,
            this,
            mTabLayout,
            tabData,
            true
        )
    }

}
