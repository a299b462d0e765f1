/*
 * Builds a resource booking screen with one tab per resource type fetched through
 * MeetingViewModel. Inside a lifecycle-scoped launcher it loads the tab list and maps each entry
 * to its type name plus a lazily created fragment. The Cy fragment variant is chosen when
 * ScaffoldHelper reports a Cy app or platform. The result is then bound to the ViewPager2 and
 * TabLayout through TabPagerBinder. When the response carries no data or list, nothing is bound.
 */
package com.zendenor.meeting.ui

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.base.utils.BaseTabData
import com.zendenor.meeting.R
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

@Route(path = "/meeting/ResourceRoomList", extras = 1000)
class ResourceReservationAty : BaseActivity() {

    /**
     * Obtained through ViewModelProvider scoped to this activity, and resolved on first access.
     */
    private val mViewModel : MeetingViewModel by lazy {
        ViewModelProvider(this)[MeetingViewModel::class.java]
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(this, titleBar) { title("资源预定") }

        // The fetch and the binding both run inside this launcher block tied to the activity.
        LifecycleLauncher.lifeLaunch(this) {
            val data: List<BaseTabData>? = mViewModel.getSourceTabList()
                .data
                ?.list
                ?.map {
                    // The same app check runs for every item, so all tabs use one fragment
                    // variant.
                    if (ScaffoldHelper.isCyApp() || ScaffoldHelper.isCyPlatform()) {
                        // The fragment is built on the first read of this lazy, not during
                        // mapping. NONE skips the lazy's locking.
                        BaseTabData(it.typeName, lazy(LazyThreadSafetyMode.NONE) {
                            ResourceDataCyFragment.newInstance(it.id)
                        })
                    } else {
                        BaseTabData(it.typeName, lazy(LazyThreadSafetyMode.NONE) {
                            ResourceDataFragment.newInstance(it.id)
                        })
                    }
                }
            // A null data or list skips binding, which leaves the pager and tabs unset. An empty
            // list is still bound.
            data?.let {
                val viewPager: ViewPager2 = findViewById(R.id.viewPager)
                val tabLayout : TabLayout = findViewById(R.id.tabLayout)
                TabPagerBinder.bind(viewPager,this@ResourceReservationAty,tabLayout,data,true)
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_resource_reservation_aty

}
