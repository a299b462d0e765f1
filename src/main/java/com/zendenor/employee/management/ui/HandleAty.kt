/*
 * Three text tabs swap fragments in one container. Each tab click calls showTab with its index,
 * and the KEY_TYPE extra picks the first tab shown, defaulting to 0.
 */
package com.zendenor.employee.management.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.employee.management.R
import com.zendenor.employee.management.ui.fragment.NewEmployeesFragment
import com.zendenor.employee.management.ui.fragment.PersonnelChangesFragment
import com.zendenor.employee.management.ui.fragment.ResignHandleFragment
import com.zendenor.utils.ui.clickWithDelay

/**
 * 员工管理: 新员工、人员变动、离职办理三个页签
 */
@Route(path = "/employee_management/HandleAty")
class HandleAty : BaseActivity() {

    /**
     * List order is the tab index: 0, 1 and 2 match the when branches in showTab.
     */
    private val tabs: List<TextView> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(findViewById(R.id.tvNewEmployees), findViewById(R.id.tvPersonnelChanges), findViewById(R.id.tvResignHandle))
    }

    override fun bindLayout(): Int = R.layout.employee_management_activity_handle

    override fun setup() {
        tabs.forEachIndexed { index, tab ->
            tab.clickWithDelay(600) { showTab(index) }
        }
        showTab(intent.getIntExtra(KEY_TYPE, 0))
    }

    /** 显示第 [index] 个页签, 页签的 Fragment 按 tag 复用 */
    private fun showTab(index: Int) {
        // Only the tab at index is marked selected, so an index outside 0..2 selects none.
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val tag = "tab_$index"
        // replace removes the fragment that was in the container, so the tag lookup finds one only
        // when the tab already showing is chosen again; otherwise a new instance is built. Any
        // index other than 1 or 2, say 5, builds NewEmployeesFragment.
        val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag) ?: when (index) {
            1 -> PersonnelChangesFragment.newInstance()
            2 -> ResignHandleFragment.newInstance()
            else -> NewEmployeesFragment.newInstance()
        }
        // Committed now so the fragment is attached under its tag before showTab returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment, tag)
            .commitNowAllowingStateLoss()
    }

    companion object {
        /** 打开的页签: 0 新员工, 1 人员变动, 2 离职办理 */
        const val KEY_TYPE = "type"
    }
}
