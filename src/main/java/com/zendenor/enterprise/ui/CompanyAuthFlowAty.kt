/*
 * Hosts a three-step company authentication flow in a ViewPager2 with swiping turned off, so pages
 * change only through nextPager and prePager or the back key. Each page change reaches
 * currentItemSelect, whose setter recolours the step indicator. The company bean is kept in the
 * activity's intent extras rather than in a field.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.ui.fragment.CompanyAuditingFragment
import com.zendenor.enterprise.ui.fragment.CompanyInfoFragment
import com.zendenor.enterprise.ui.fragment.CompanyLicenseFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.nextPager
import com.zendenor.utils.ui.prePager
import kotlinx.android.synthetic.main.activity_company_auth_flow.*

@Route(path = "/enterprise/CompanyAuthFlowAty")
class CompanyAuthFlowAty : BaseActivity(), CompanyFlowOperation {

    // Every read goes back to the intent extra, and a missing extra or one of another type yields
    // null.
    var companyAuthBean: CompanyAuthBean?
        get() = intent.getSerializableExtra(SELECT_COMPANY_NAME_KEY) as? CompanyAuthBean
        set(value) {
            intent.putExtra(SELECT_COMPANY_NAME_KEY, value)
        }

    // Colours the step indicator up to the selected page
    private var currentItemSelect: Int = 0
        set(value) {
            // The initial value 0 does not run this setter, so the indicator colours change only
            // once onPageSelected assigns a value.
            val selectColor = colorOf(R.color.c4)
            val unSelectColor = colorOf(R.color.color_ccc)

            fun TextView.applyStepColor(select: Boolean) {
                setTextColor(if (select) selectColor else unSelectColor)
            }

            flow1.setTextColor(selectColor)
            // Position 1 colours flowLine1 and flow2 but leaves flowLine2 and flow3 grey, and
            // position 2 colours every step.
            flowLine1.applyStepColor(value >= 1)
            flow2.applyStepColor(value >= 1)
            flowLine2.applyStepColor(value >= 2)
            flow3.applyStepColor(value >= 2)

            field = value
        }

    // The fragments are built as soon as the list is first touched, since lazyOf wraps an existing
    // value, and the list order sets the step order.
    private val mutableListFragment: MutableList<Lazy<BaseFragment>> by lazy {
        val fragmentList = ArrayList<Lazy<BaseFragment>>()
        fragmentList.add(lazyOf(CompanyInfoFragment.newInstance()))
        fragmentList.add(lazyOf(CompanyLicenseFragment.newInstance()))
        fragmentList.add(lazyOf(CompanyAuditingFragment.newInstance()))
        fragmentList
    }

    private val onPagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentItemSelect = position
        }
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle("公司认证")
            setBackClickListener { _, _ -> onBackPressed() }
        }
        initViewPager()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_company_auth_flow
    }

    private fun initViewPager() {
        viewpager2.run {
            registerOnPageChangeCallback(onPagerListener)
            // Swiping is off, so only calls to nextPager or prePager can move between steps.
            isUserInputEnabled = false
            // Setting the limit to the page count keeps all three pages alive off screen.
            offscreenPageLimit = mutableListFragment.size
            adapter = object : FragmentStateAdapter(this@CompanyAuthFlowAty) {
                override fun containsItem(itemId: Long): Boolean {
                    // An id is reported as present when it equals the fragmentId of any listed
                    // fragment.
                    return mutableListFragment.map { it.value.fragmentId }.contains(itemId)
                }

                override fun createFragment(position: Int): BaseFragment {
                    // Returns the one cached instance for that position, not a new fragment.
                    return mutableListFragment[position].value
                }

                override fun getItemCount(): Int {
                    return mutableListFragment.size
                }
            }
        }
    }

    // With three pages, back on page 1 moves to page 0, while back on page 0 or page 2 closes the
    // activity.
    override fun onBackPressed() {
        // Step back a page unless on the first or the last one
        if (viewpager2.currentItem != 0 &&
            viewpager2.currentItem != (viewpager2.adapter?.itemCount ?: 0) - 1
        ) {
            viewpager2.prePager()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewpager2.unregisterOnPageChangeCallback(onPagerListener)
    }

    // Implements CompanyFlowOperation by forwarding to the ViewPager2 extension.
    override fun nextPager() {
        viewpager2.nextPager()
    }

    override fun prePager() {
        viewpager2.prePager()
    }

    companion object {
        const val SELECT_COMPANY_NAME_KEY = "select_company_name"

        fun launch() {
            ARouterUtil.navigate("/enterprise/CompanyAuthFlowAty")
        }
    }

}
