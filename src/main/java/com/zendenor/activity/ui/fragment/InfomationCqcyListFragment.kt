/*
 * Fetches a list of source tabs from the view model when lazy loading runs, then shows either an
 * empty text or a tab strip over a ViewPager2 with one InformationListFragment per tab. Each entry
 * pairs the tab's name with a lazily built fragment keyed by the tab's id. The pager adapter and
 * the tab mediator both read the same newTabs list, so positions, ids and fragments line up. Each
 * tab stores its data and its holder as tags, which the selection listener reads back to forward
 * events to that holder.
 */
package com.zendenor.activity.ui.fragment

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.utils.FragmentTabData
import com.zendenor.base.utils.LifecycleLauncherHelper
import com.zendenor.base.widget.TabView
import com.zendenor.base.widget.TabViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_infomation_cqcylist.*
import kotlin.LazyThreadSafetyMode

@Route(path = "/activity/CqcyInformationListFragment")
class InfomationCqcyListFragment : BaseFragment(R.layout.fragment_infomation_cqcylist) {

    /**
     * Built on first access and scoped to this fragment, so repeated loads reuse one instance.
     */
    private val mViewModel: ActivityVm by lazy {
        ViewModelProvider(this).get(ActivityVm::class.java)
    }

    override fun initView() {

    }

    override fun loadLazyData() {
        super.loadLazyData()
        // The fetch and all view changes run inside this block, so the views are only touched once
        // the result is in.
        LifecycleLauncherHelper.launch(this) {
            // A response with no data is treated as an empty list, which shows the empty text.
            val data = mViewModel.getSourceTabLists().data.orEmpty()
            if (data.isNotEmpty()) {
                tvEmptyText.isVisible = false
                tabLayout.isVisible = true
                viewPager.isVisible = true

                // Each tab's fragment is only created when it is first needed
                val newTabs = data.map {
                    // A tab with a null name gets an empty title rather than being dropped.
                    FragmentTabData(
                        it.name ?: "",
                        lazy(LazyThreadSafetyMode.NONE) {
                            InformationListFragment.newInstance(it.id.toString())
                        }
                    )
                }
                viewPager.apply {
                    isUserInputEnabled = true
                    // A limit equal to the tab count keeps every page laid out, e.g. with 4 tabs
                    // all 4 stay alive instead of being recreated on swipe.
                    offscreenPageLimit = newTabs.size
                    // Pages go into this fragment's child FragmentManager and follow its view
                    // lifecycle.
                    adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
                        // The adapter asks this to decide whether a saved page is still valid; it
                        // must agree with getItemId below.
                        override fun containsItem(itemId: Long): Boolean {
                            return newTabs.map { it.fragment.fragmentId }.contains(itemId)
                        }

                        override fun createFragment(position: Int): Fragment {
                            // Hands back the one instance held for that tab, so a position always
                            // maps to the same fragment object.
                            return newTabs[position].fragment
                        }

                        override fun getItemCount(): Int {
                            return newTabs.size
                        }

                        // Ids come from the fragment itself rather than the position, matching
                        // what containsItem checks.
                        override fun getItemId(position: Int): Long {
                            return newTabs.get(position).fragment.fragmentId
                        }
                    }
                    // The two flags turn on auto refresh and smooth scrolling; the lambda runs
                    // once per tab to set up its custom view.
                    TabLayoutMediator(tabLayout, viewPager, true, true) { tab, position ->
                        val tabData = newTabs[position]
                        val holder: BaseTabHolder<FragmentTabData, TabView> = TabViewHolder(requireContext())
                        // Data and holder are kept as tags so the listener can find both from the
                        // tab alone.
                        tab.tag = tabData
                        tab.customView = holder.itemView
                        tab.customView?.tag = holder
                        holder.bind(tabData)
                        // Only position 0 starts in the selected style.
                        holder.select(position == 0, tabData)
                    }.attach()
                    tabLayout.apply {
                        // Every callback returns quietly if a tab lacks the expected tags, so tabs
                        // not set up above are ignored.
                        addOnTabSelectedListener(@Suppress("UNCHECKED_CAST")
                            object : TabLayout.OnTabSelectedListener {
                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                    tab ?: return
                                    val data = tab.tag as? FragmentTabData ?: return
                                    val holder = tab.customView?.tag as? BaseTabHolder<FragmentTabData, *>
                                        ?: return
                                    holder.onTabReselected(tab, data, tab.position)
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {
                                    tab ?: return
                                    val data = tab.tag as? FragmentTabData ?: return
                                    val holder = tab.customView?.tag as? BaseTabHolder<FragmentTabData, *>
                                        ?: return
                                    holder.onTabUnselected(tab, data, tab.position)
                                }

                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    tab ?: return
                                    val data = tab.tag as? FragmentTabData ?: return
                                    val holder = tab.customView?.tag as? BaseTabHolder<FragmentTabData, *>
                                        ?: return
                                    holder.onTabSelected(tab, data, tab.position)
                                }
                            })
                    }
                }
            } else {
                // No tabs: only the empty text is visible.
                tvEmptyText.isVisible = true
                tabLayout.isVisible = false
                viewPager.isVisible = false
            }
        }
    }

    override fun initData() {

    }

    /**
     * Only calls through to the base class; no extra teardown happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
