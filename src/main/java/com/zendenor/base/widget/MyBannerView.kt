/*
 * A rounded container that inflates a layout holding a banner pager and a page-counter text, then
 * shows lists of image strings passed to bind. Styled attributes are read once at construction to
 * set the corner radius, the indicator, the counter's visibility and click-to-browse. The init
 * block wires the adapter, a page-change listener that rewrites the counter, and a click handler.
 * Nothing is shown until bind supplies data.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxFloat
import com.zendenor.utils.app.getLifecycleOwner
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

class MyBannerView(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {

    /**
     * Last list given to the banner by bind; the page-change listener reads its size for the
     * counter's total.
     */
    private var arrayImages: List<String>?=null

    var onBannerListener: ((Int) -> Unit)? = null
    /**
     * The default is replaced in init from the styled attribute before setIndicator reads it, so
     * that order matters.
     */
    private var indicatorMarginVertical = 14.dpToPxFloat()

    private val bannerAdapter: MyBannerAdapter by lazy {
        MyBannerAdapter(context, emptyList())
    }
    private val banner : Banner<String, MyBannerAdapter> by lazy {
        findViewById(R.id._banner)
    }
    init {
        // Inflation must come first, because the lazy banner lookup and every tvPager lookup below
        // search this layout.
        inflate(context, R.layout.base_my_banner_view,this)

        val array = context.obtainStyledAttributes(attr, R.styleable.MyBannerView)
        val showPagerText = array.getBoolean(R.styleable.MyBannerView_showPagerText, true)
        val radius = array.getDimension(R.styleable.MyBannerView_MybannerRadius, 6.dpToPxFloat())
        indicatorMarginVertical = array.getDimension(R.styleable.MyBannerView_indicatorMarginVertical, 14.dpToPxFloat())
        val showIndicator = array.getBoolean(R.styleable.MyBannerView_showIndicator, false)
        val clickToImageBrowse = array.getBoolean(R.styleable.MyBannerView_clickToImageBrowse, false)
        array.recycle()

        setChangeAlphaWhenDisable(false)
        setChangeAlphaWhenPress(false)

        banner.setBannerRound(radius)
        banner.setLoopTime(5000)
        banner.isAutoLoop(false)
        banner.setAdapter(bannerAdapter)
        if (showIndicator) {
            setIndicator(context)
        }
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // For example, position 0 in a three-image list shows "1/3".
                findViewById<TextView>(R.id.tvPager).text = "${(position + 1).toString()}/${arrayImages?.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The browser receives the adapter's data list and the clicked position, and
        // onBannerListener is invoked whether or not browsing is enabled.
        bannerAdapter.setOnItemClickListener { view,_, position,dataList-> //点击了轮播图
            if (clickToImageBrowse){
                PicBrowsingAty.launch(context,view,dataList,position)
            }
            onBannerListener?.invoke(position)
        }

        findViewById<TextView>(R.id.tvPager).visibility = if (showPagerText)  View.VISIBLE  else View.GONE

        // The observer is added only when a lifecycle owner is found for the context.
        getLifecycleOwner(context)?.let {
            banner.addBannerLifecycleObserver(it)
        }
    }

    private fun setIndicator(context: Context) {
        banner.setIndicator(RectangleIndicator(context))
        banner.indicatorConfig?.run {
            // Selected and unselected segments share the 8dp width, so only their colour can mark
            // the current page.
            val w = dpToPx(8)
            val h = dpToPx(2)
            setSelectedWidth(w)
            setNormalWidth(w)
            setHeight(h)
            setGravity(IndicatorConfig.Direction.CENTER)
        }
        val horizontalMargin = dpToPx(5)
        val verticalMargin = indicatorMarginVertical.toInt()
        banner.setIndicatorMargins(IndicatorConfig.Margins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin))
    }

    /**
     * 点击第 position 张图片（与属性 [onBannerListener] 的 setter 同名，故另取 JVM 名）
     */
    @JvmName("listenBannerClicks")
    fun setOnBannerListener(listener: (position: Int) -> Unit) {
        onBannerListener = listener
    }

    fun bind(images: List<String>?, placeHolder: Int? = null, keepBannerPos: Boolean = false) {
        // A null or empty list becomes one blank entry, so the banner still has one page, such as
        // a placeholder, and the counter reads "1/1".
        val e = (if (images.isNullOrEmpty()) arrayListOf("") else images)
        // Without keepBannerPos the start is 1. With it, the current item is capped at the list
        // size, so item 5 with 3 images gives 3, and item 0 falls back to 1.
        banner.setStartPosition(if (keepBannerPos) {
            if (banner.currentItem != 0) e.size.coerceAtMost(banner.currentItem) else 1
        } else 1)
        // Stored before setDatas so the page-change listener already sees the new size.
        arrayImages = e
        bannerAdapter.setPlaceHolder(placeHolder).run {
            findViewById<TextView>(R.id.tvPager).text = "1/" + e.size
            banner.setDatas(e)
        }
    }

}
