/*
 * FrameLayout that wraps a Banner, shows ad images in it and opens an ad through AdUtil when
 * tapped. The banner, its image adapter and one forwarding page-change listener are wired once in
 * init. Callers fill the listener's callbacks through setPagerListener. setData pushes new ads and
 * can restore the current page. The owner's lifecycle observer is bound on the first setData call
 * only.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.zendenor.base.bean.AdBean
import com.zendenor.base.utils.AdUtil
import com.zendenor.scaffold.R

/**
 * 首页、推荐页的广告轮播，点击广告按广告的跳转方式打开
 */
open class HomeBannerContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val adUtil by lazy(LazyThreadSafetyMode.NONE) { AdUtil(context) }

    /**
     * Created empty; setData fills it through the banner.
     */
    private val bannerAdapter = AdImageAdapter(emptyList())

    val banner: Banner<AdBean, AdImageAdapter> = Banner(context)

    /**
     * Registered with the banner only once, in init; it is read at event time, so callbacks set
     * later through setPagerListener still fire.
     */
    private val pageChangeListener = PageChangeListener()

    /**
     * setData may run on every bind, and this flag keeps the lifecycle observer from being added
     * more than once.
     */
    private var lifecycleBound = false

    /** 广告 */
    var data: List<AdBean> = emptyList()
        private set

    init {
        addView(banner, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        banner.setAdapter(bannerAdapter)
        banner.setIndicator(CircleIndicator(context))
        banner.setBannerRound(resources.getDimension(R.dimen.scaffold_banner_radius))
        bannerAdapter.setOnBannerListener { bean, _ -> adUtil.nav(bean) }
        // Each event is forwarded only if the matching callback is set; the others are dropped.
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener.onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                pageChangeListener.onPageSelected?.invoke(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener.onPageScrollStateChanged?.invoke(state)
            }
        })
    }

    /** 设置翻页的监听 */
    fun setPagerListener(block: PageChangeListener.() -> Unit) {
        pageChangeListener.block()
    }

    /**
     * 显示广告
     * @param keepBannerPos 为 true 时保留当前的位置，否则回到第一张
     */
    fun setData(owner: LifecycleOwner, list: List<AdBean>, keepBannerPos: () -> Boolean) {
        if (!lifecycleBound) {
            // Auto-play stops with the owner's lifecycle.
            banner.addBannerLifecycleObserver(owner)
            lifecycleBound = true
        }
        // Read before setDatas, since new data moves the banner back to the first item. Example:
        // on item 2 with five new ads and keepBannerPos true, the banner returns to item 2 without
        // animation; with false it stays on the first.
        val current = banner.currentItem
        data = list
        banner.setDatas(list)
        // An empty list skips restoring the position.
        if (keepBannerPos() && list.isNotEmpty()) {
            banner.setCurrentItem(current, false)
        }
    }

    /**
     * Both aliases behave exactly like setData.
     */
    fun bindBanners(owner: LifecycleOwner, list: List<AdBean>, keepBannerPos: () -> Boolean) =
        setData(owner, list, keepBannerPos)

    fun setBannerData(owner: LifecycleOwner, list: List<AdBean>, keepBannerPos: () -> Boolean) =
        setData(owner, list, keepBannerPos)

    class AdImageAdapter(list: List<AdBean>) : BannerImageAdapter<AdBean>(list) {
        override fun onBindView(holder: BannerImageHolder, data: AdBean, position: Int, size: Int) {
            // Center crop fills the slot; the same drawable stands in while loading and on
            // failure.
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(holder.imageView)
                .load(data.imageUrl)
                .placeholder(R.mipmap.banner_error)
                .error(R.mipmap.banner_error)
                .into(holder.imageView)
        }
    }
}
