package com.zendenor.user.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.user.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/user/ModifyPasswordStdAty")
class ModifyPasswordStdAty : BaseUserActivity(), ChangePasswordWay {
  private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(
        R.id.titleBar
    ) }
  private var currentFragment :BaseFragment ? = null
  /**
   * Each fragment is created on first use and then reused on every later switch.
   */
  private val modifyPassByCode by lazy { ModifyPassByCode.newInstance()}
  private val  modifyPassByOldPass by lazy { ModifyPassByOldPass.newInstance() }


  // Hides the fragment shown before, adds the new one once and shows it.
  private fun showFragment(fragment: BaseFragment) {
    val transaction = supportFragmentManager.beginTransaction()
    // Re-selecting the fragment already shown skips hide, so it is not passed there.
    if (currentFragment != fragment) {
      currentFragment?.let { transaction.hide(it) }
    }
    currentFragment = fragment
    // Checked so that add runs once per fragment; its tag comes from toString().
    if (!fragment.isAdded) {
      transaction.add(R.id.flContent, fragment, fragment.toString())
    }
    transaction.show(fragment)
    transaction.commit()
  }

  override fun bindLayout(): Int = R.layout.user_activity_modify_password_std

  override fun defaultBgColor(): Int = R.color.c11

  override fun setup() {
    initTitleBar(titleBar) {
      titleRes(R.string.user_modify_login_password)
    }
    showFragment(modifyPassByCode)
  }

  override fun useOldPass() {
    showFragment(modifyPassByOldPass)
  }

  override fun useCode() {
    showFragment(modifyPassByCode)
  }
}
