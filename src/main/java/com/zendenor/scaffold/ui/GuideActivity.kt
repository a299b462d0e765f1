/*
 * Shows a guide screen that is reached through an ARouter route and enters and leaves with the
 * guide animations. lunch builds the route with both login flags set to false and with the
 * transition, then navigates using the shared callback from ARouterUtil. When setup runs, a
 * coroutine tied to the activity lifecycle waits half a second on the main thread and then calls
 * showGuide. Back does the default handling, plays the exit animation and launches MainActivity
 * with true. updateDots keeps the page dots and the go button in step with the selected pager
 * page.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.zendenor.base.ui.BaseActivity
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.ImgPagerAdapter
import com.zendenor.utils.app.ARouterUtil
import kotlinx.android.synthetic.main.activity_guide.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Route(path = "/scaffold/GuideActivity")
class GuideActivity : BaseActivity() {

    private var adapter: ImgPagerAdapter? = null

    companion object {
        private val TAG = GuideActivity::class.java.simpleName

        /**
         * Zero-based ViewPager page indexes. PAGE_FOUR is the last page, where the go button
         * appears.
         */
        private const val PAGE_ONE = 0
        private const val PAGE_TWO = 1
        private const val PAGE_THREE = 2
        private const val PAGE_FOUR = 3

        /**
         * 启动引导页
         */
        fun lunch(context: Context) {
            val callback: NavigationCallback? = ARouterUtil.getNavigationCallback()
            // The safe calls skip navigation entirely if getRouter or build returns null.
            ARouterUtil.getRouter()?.build("/scaffold/GuideActivity")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withTransition(R.anim.guide_ani_enter, R.anim.guide_ani_exit)
            }?.navigation(context, callback)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.guide_ani_exit)
        MainActivity.lunch(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and sets only an enter animation; 0 gives the outgoing screen
        // none.
        overridePendingTransition(R.anim.guide_ani_enter, 0)
        super.onCreate(savedInstanceState)
    }

    override fun setup() {
        lifecycleScope.launchWhenCreated {
            waitBeforeMain()
            showGuide()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_guide

    private fun showGuide() {
    }

    private suspend fun waitBeforeMain() {
        // delay suspends rather than blocks, so the main thread stays free during the 500 ms wait.
        withContext(Dispatchers.Main) {
            delay(500L)
        }
    }

    private fun initView() {
        MainActivity.lunch(this)

        // 设置布局
        setContentLayout()
    }

    private fun setContentLayout() {
        setContentView(R.layout.activity_guide)
    }

    private fun initListeners() {
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                updateDots(position)
            }
        })

        tvGo.setOnClickListener {
            MainActivity.lunch(this@GuideActivity)
        }
    }

    private fun updateDots(position: Int) {
        dot1.isSelected = position == PAGE_ONE
        dot2.isSelected = position == PAGE_TWO
        dot3.isSelected = position == PAGE_THREE
        dot4.isSelected = position == PAGE_FOUR
        // Example: position 3 selects dot4 alone and shows tvGo, while positions 0 to 2 hide it.
        tvGo.visibility = if (position != PAGE_FOUR) View.GONE else View.VISIBLE
    }

}
