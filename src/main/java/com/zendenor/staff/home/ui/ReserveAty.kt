/*
 * Opens the reservation dialog for one room at once, taking the room's id, name, address and cover
 * from the intent extras under the companion keys.
 */
package com.zendenor.staff.home.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.staff.home.R
import com.zendenor.staff.home.dialog.ReserveDialog
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 预约活动室：以 id、name、address、cover 传入的活动室打开预约弹框
 */
@Route(path = "/staff_home/ReserveAty")
class ReserveAty : BaseActivity() {

    override fun bindLayout(): Int = R.layout.staff_home_activity_reserve

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(getString(R.string.staff_home_reserve)) }
        // getLongExtra falls back to -1, and any negative value becomes null, so a missing id
        // reaches the dialog as null while 0 is kept.
        val id = intent?.getLongExtra(KEY_ID, -1L)?.takeIf { it >= 0 }
        // Missing string extras reach the dialog as null.
        ReserveDialog(
            id,
            intent?.getStringExtra(KEY_NAME),
            intent?.getStringExtra(KEY_ADDRESS),
            intent?.getStringExtra(KEY_COVER)
        ).show(supportFragmentManager, ReserveDialog::class.java.simpleName)
    }

    /**
     * Callers must put the extras under these exact keys.
     */
    companion object {
        const val KEY_ID = "id"
        const val KEY_NAME = "name"
        const val KEY_ADDRESS = "address"
        const val KEY_COVER = "cover"
    }
}
