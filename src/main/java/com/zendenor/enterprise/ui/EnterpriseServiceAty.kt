/*
 * Shows enterprise services in tabs, one tab for each service category fetched from the view
 * model. setup sets the title, then loads the categories in a coroutine and binds them to the
 * ViewPager2 and TabLayout through TabPagerBinder. Each tab holds a lazily created
 * EnterpriseServiceFragment for its category. If the load fails, no tabs are bound.
 */
package com.zendenor.enterprise.ui

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.EnterpriseServiceFragment
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 企业服务：按服务分类分页显示服务列表 </des>
 */
@Route(path = "/enterprise/EnterpriseServiceAty")
class EnterpriseServiceAty : BaseActivity() {

    /**
     * ViewModelLazy is given a store and a factory, both built from this activity, instead of the
     * default activity provider.
     */
    private val mViewModel: EnterpriseViewModel by ViewModelLazy(
        EnterpriseViewModel::class,
        EnterpriseServiceAtyViewModelStore(this),
        EnterpriseServiceAtyViewModelFactory(this)
    )

    override fun bindLayout(): Int = R.layout.enterprise_activity_enterprise_service

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.enterprise_service_title)
        }
        lifecycleScope.launch {
            val res = mViewModel.getServiceTypeList()
            val types = res.data.orEmpty()
            // Checked after types is computed, so a failed response binds nothing even if it
            // carried data.
            if (!res.success) return@launch
            TabPagerBinder.bind(
                findViewById<ViewPager2>(R.id.viewPager),
                this@EnterpriseServiceAty,
                findViewById<TabLayout>(R.id.tabLayout),
                types.map { type -> BaseTabData(type.name.orEmpty(), lazy(LazyThreadSafetyMode.NONE) { EnterpriseServiceFragment(type) }) },
                true
            )
        }
    }
}
