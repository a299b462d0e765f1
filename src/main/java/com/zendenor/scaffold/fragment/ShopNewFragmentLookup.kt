/*
 * Fetches the router's result for this path, or null unless it is a BaseFragment.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.utils.app.ARouterUtil

internal class ShopNewFragmentLookup : () -> BaseFragment? {
  override fun invoke() = ARouterUtil.navigation("/scaffold/ShopNewFragment") as? BaseFragment
}
