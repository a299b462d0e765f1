/*
 * Registers a screen under the /user/LogoffFailAty route that supplies its layout and, in setup,
 * gives its title bar a fixed heading.
 */
package com.zendenor.user.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.user.R
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.aty_logofffail.*

@Route(path = "/user/LogoffFailAty")
class LogoffFailAty : BaseActivity() {

  override fun bindLayout(): Int = R.layout.aty_logofffail


  override fun setup() {

    // titleBar107 is resolved through the synthetic import of aty_logofffail, so that view must
    // exist in the layout that bindLayout returns.
    initTitleBar(titleBar107) {
      title("账号注销")
    }
  }
}
