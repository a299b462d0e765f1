/*
 * Hosts the dormitory application screen, reached through the ARouter path on the class, with
 * three tabs (check-in, check-out and room change) shown in a ViewPager2 linked to a TabLayout.
 * setup first builds the title bar, whose right slot holds a text button that opens the
 * application record route, and then binds the tabs. Each tab fragment and the button are built
 * lazily on first use.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabLayout
import com.zendenor.base.utils.getPaddingSize
import com.zendenor.base.utils.getTextColor
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.ChangeApplicationFragment
import com.zendenor.enterprise.ui.fragment.CheckOutFragment
import com.zendenor.enterprise.ui.fragment.OccupancyFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setFontSize
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout

/** 宿舍 */
@Route(path = "/enterprise/Dormitory")
class DormitoryAty : BaseActivity() {
    /**
     * Each fragment sits behind a lazy with no locking, so it is built only when its tab first
     * needs it and is never shared across threads.
     */
    private val tabData = listOf(
        BaseTabData("入住申请", lazy(LazyThreadSafetyMode.NONE) { OccupancyFragment.newInstance() }),
        BaseTabData("退宿申请", lazy(LazyThreadSafetyMode.NONE) { CheckOutFragment.newInstance() }),
        BaseTabData("换宿申请", lazy(LazyThreadSafetyMode.NONE) { ChangeApplicationFragment.newInstance() }),
    )

    /**
     * Built once, on the first read of rightText from the title bar setup, so getActivity() runs
     * while the activity exists.
     */
    private val rightTextLazy = lazy(LazyThreadSafetyMode.NONE) {
        AlphaTextView(getActivity()).apply {
            setFontSize(14f)
            setTextColor(getTextColor())
            setPadding(getPaddingSize(), getPaddingSize(), getPaddingSize(), getPaddingSize())
            text = "申请记录"
            // 设置按钮过快点击
            setTriggerDelay(600L)
            // Navigation runs only if clickEnable passes and both activity and router are
            // non-null; otherwise the tap does nothing.
            setOnClickListener {
                if (clickEnable()) {
                    val aty = this@DormitoryAty
                    val activity: BaseActivity? = aty.getActivity()
                    val callback: NavigationCallback? = ARouterUtil.getNavigationCallback()
                    if (activity != null) {
                        val router: ARouter? = ARouterUtil.getRouter()
                        if (router != null) {
                            val postcard: Postcard = router.build("/application/record_DORMITORY")
                            postcard.withBoolean("is_login", false)
                            postcard.withBoolean("login_back_to_current_page", false)
                            postcard.navigation(activity, callback)
                        }
                    }
                }
            }
        }
    }
    private val rightText: AlphaTextView get() = rightTextLazy.value

    /**
     * findViewById here needs the layout from bindLayout to be inflated before setup runs.
     */
    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            titleText("宿舍申请")
            rightView { _, _ -> rightText }
        }
        tab.bindTabLayout(this, findViewById<TabLayout>(R.id.tabLayout), tabData, true)
    }

    override fun bindLayout(): Int = R.layout.dormitory_activity

    /**
     * Calls findViewById again on every read; the view is not cached.
     */
    val tab get() = findViewById<ViewPager2>(R.id.viewPager)
}
