/*
 * Hands ViewPager2 the fragments already held in a tab list, rather than new ones, and identifies
 * each page by its fragment's fragmentId.
 */
package com.zendenor.scaffold.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zendenor.base.utils.BaseTabData

/**
 * ViewPager2的适配器
 */
class TabPagerAdapter(
    fragment: Fragment,
    private val tabs: List<BaseTabData>
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int) = tabs[position].fragment


    override fun getItemCount() = tabs.size

    /**
     * This must agree with getItemId so that FragmentStateAdapter recognises an id as still
     * present; ids need to be distinct per tab. The list is mapped again on each call.
     */
    override fun containsItem(itemId: Long): Boolean = itemId in tabs.map { it.fragment.fragmentId }

    override fun getItemId(position: Int) = tabs[position].fragment.fragmentId
}
