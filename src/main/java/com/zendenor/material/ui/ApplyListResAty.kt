/*
 * Shows a titled screen with two tabs, each an ApplyResFragment built lazily with argument "0" or
 * "1". setup sets the fixed title, then passes the view pager, this activity, the tab layout and
 * the tab list to TabPagerBinder.
 */
package com.zendenor.material.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.material.R
import com.zendenor.material.ui.fragment.ApplyResFragment
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.aty_apply_listres.*

@Route(path = "/applylistRes/ApplyListAty")
class ApplyListResAty : BaseActivity() {
  override fun bindLayout(): Int = R.layout.aty_apply_listres

  override fun setup() {
    initTitleBar(titleBar) {
      setTitle("物品放行审核")
    }
    TabPagerBinder.bind(
      viewPager,
      this,
      tabLayout,
      tabData,
      true
    )
  }

  // Tab 数据，页面懒加载
  private val tabData: List<BaseTabData> =
    listOf(
      BaseTabData("待审核", lazyNone { ApplyResFragment.newInstance("0") }),
      BaseTabData("已处理", lazyNone { ApplyResFragment.newInstance("1") })
    )

  // Returns the current viewPager on each read, giving other code access to the pager.
  val tab get() = viewPager
}
