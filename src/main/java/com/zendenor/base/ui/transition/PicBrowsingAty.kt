/*
 * Shows a list of image URLs in a full-screen pager, optionally entering through a shared-element
 * scene transition from the tapped view, and returns the page being viewed to the caller. The
 * companion launch overloads turn a Context or List into an Activity and an array, then put the
 * URLs and start index into the intent. setup reads them lazily, postpones the enter transition,
 * fills the pager and remaps the shared element to the current page's view. A counter shows the
 * current page and the total. Both finishing paths return the current index as the result.
 */
package com.zendenor.base.ui.transition

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zendenor.base.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.findActivity
import kotlinx.android.synthetic.main.activity_second.*

class PicBrowsingAty : BaseActivity() {

    companion object {
        const val IMG_POSITION = "IMG_POSITION"
        const val IMG_KEY = "IMG_KEY"
        const val IMG_CURRENT_POSITION = "IMG_CURRENT_POSITION"


        /**
         * 图片查看目前支持单个view转换，变换后的view需要放大到全屏幕；ps:可通过view的背景色来模拟转换过程中背景透明度的变化
         * 转场后查看图片时切换图片的指示都是需要对比着与imgUrlList一起处理
         *
         * @param activity 调用view所在的activity
         * @param view     可以在setup()里面findViewById, 或者从布局或者recycleview里获取，需要android:transitionName与下面的shareName一样
         * @param imgUrlList url list
         * @param enterIndex 在imgUrlList中的index
         * 若要转场需要在Theme中设置
         * <!--        <item name="android:windowContentTransitions">true</item>-->
         * <!--        <item name="android:windowActivityTransitions">true</item>-->
         */
        fun launch(activity: Activity, view: View? = null, imgUrlList: List<String>, enterIndex: Int) {
            val arr = imgUrlList.toTypedArray()
            // An empty list starts nothing; the array overload does not check for emptiness
            // itself.
            if (arr.isEmpty()) return
            launch(activity, view, arr, enterIndex)
        }

        fun launch(context: Context, view: View? = null, imgUrlList: List<String>, enterIndex: Int) {
            // Nothing is launched when findActivity returns null.
            val activity = context.findActivity() ?: return
            launch(activity, view, imgUrlList, enterIndex)
        }

        fun launch(activity: Activity, view: View? = null, imgUrlList: Array<String>, enterIndex: Int) {
            val starter = Intent(activity, PicBrowsingAty::class.java).apply {
                putExtra(IMG_KEY, imgUrlList)
                putExtra(IMG_POSITION, enterIndex)
            }
            if (view == null) {
                activity.startActivity(starter)
            } else {
                // Must equal the source view's transitionName and the key mapped in
                // onMapSharedElements below.
                val shareName = "share"
                val options = ActivityOptions.makeSceneTransitionAnimation(activity, view, shareName)
                activity.startActivity(starter, options.toBundle())
            }
        }
    }

    private val adapter: PagerAdapter by lazy { PagerAdapter() }
    // Read once from the launching intent. When the extra is missing this is null, so the pager
    // has zero pages and the counter shows "null" as the total.
    private val imgUrlList: Array<String>? by lazy { intent?.getStringArrayExtra(IMG_KEY) }
    // Falls back to page 0 when the extra or the intent is absent.
    private val enterIndex: Int  by lazy { intent?.getIntExtra(IMG_POSITION, 0) ?: 0 }

    override fun bindLayout() = R.layout.activity_second


    override fun onBackPressed() {
        val data = Intent().apply {
            putExtra(IMG_CURRENT_POSITION, pager.currentItem)
        }
        setResult(Activity.RESULT_OK, data)
        // Calls the superclass version directly, so the override below does not set the same
        // result a second time.
        super.supportFinishAfterTransition()
    }

    override fun setup() {
        // 推迟进入动画，直到共享元素的数据加载完成
        supportPostponeEnterTransition()
        with(pager) {
            adapter = this@PicBrowsingAty.adapter
            // The adapter is set before currentItem so the index can be resolved against a real
            // count. For example, enterIndex 2 with five URLs opens the third page.
            currentItem = enterIndex
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    // For a FragmentStatePagerAdapter this returns the fragment already attached
                    // for that page. The return animation then targets the image now shown, not
                    // the one the pager opened on.
                    val fragment = adapter.instantiateItem(pager, pager.currentItem) as? PicFragment ?: return
                    sharedElements.run {
                        // Clearing drops the default mapping. If sharedView() is null, no element
                        // is shared.
                        clear()
                        fragment.sharedView()?.let { put("share", it) }
                    }
                }
            })
        }
        findViewById<TextView>(R.id.tvPager).apply {
            // Shown one-based: index 0 of 3 URLs reads "1/3".
            text = "${enterIndex + 1}/${imgUrlList?.size}"
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.tvPager).apply {
                    text = "${position + 1}/${imgUrlList?.size}"
                }
            }
        })
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun supportFinishAfterTransition() {
        val data = Intent().apply {
            putExtra(IMG_CURRENT_POSITION, pager.currentItem)
        }
        // Same result as onBackPressed, so a caller sees the last page on either exit path.
        setResult(Activity.RESULT_OK, data)
        super.supportFinishAfterTransition()

    }


    private inner class PagerAdapter : FragmentStatePagerAdapter(supportFragmentManager) {

        /**
         * Zero pages when no URL array was passed.
         */
        override fun getCount(): Int = imgUrlList?.size ?: 0

        override fun getItem(position: Int): Fragment {
            // An out-of-range position gives null instead of throwing, and that null is passed to
            // newInstance.
            val item = imgUrlList?.getOrNull(position)
            return PicFragment.newInstance(item)
        }
    }

}
