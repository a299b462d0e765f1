/*
 * Draws a row of dot indicators for a card banner and highlights the dot of the selected real
 * page. Page selections from bind and full resets from refreshData become tasks on a single-thread
 * executor, so they run one at a time in submission order. Each task prepares the dot views on the
 * main thread through runBlocking with Dispatchers.Main.immediate. It then posts a pass that
 * reattaches those dots to this layout. The executor is shut down on detach and recreated on the
 * next attach.
 */
package com.zendenor.parking.vm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zendenor.parking.R
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.vm.widget.MyCardView.MyAdapter
import com.zendenor.utils.app.dp
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MyCardIndicator constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Holds the real page positions 0 until size, rebuilt by resetIndicators; its size sets how
     * many dots are shown.
     */
    private val pageIndices = mutableListOf<Int>()
    /**
     * Holds the dot views created so far; dots are hidden rather than removed, so later refreshes
     * reuse them.
     */
    private val indicatorViews = mutableListOf<View>()

    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Runs reset and refresh tasks in submission order; it is replaced on reattach because a
     * shut-down executor rejects new tasks.
     */
    private var executor = Executors.newSingleThreadExecutor()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Starts hidden; updateViews returns early while this is not VISIBLE, so no dots are built
        // before a caller shows it.
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
    }

    override fun onDetachedFromWindow() {
        // Shutdown lets tasks already queued finish but refuses new submissions until
        // onAttachedToWindow creates a fresh executor.
        executor.shutdown()
        super.onDetachedFromWindow()
    }

    /**
     * 清空view缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 从[viewCache]中寻找已经缓存过的View，如果寻找失败，则使用[findViewById]方法从当前ViewGroup中找，找到后会保存到缓存，以便下次使用
     */
    fun findCachedView(id: Int): View? {
        return if (viewCache.containsKey(id)) {
            viewCache[id]
        } else {
            // Only non-null results are stored, so an id that is not found is searched again on
            // every call.
            findViewById<View>(id).also {
                it?.let {
                    viewCache[id] = it
                }
            }
        }
    }

    fun bind(banner: Banner<CardListEntity, MyAdapter>) {
        // Only onPageSelected reacts, and each selection queues a redraw for the position it
        // receives.
        banner.addOnPageChangeListener(object: OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                submitRefresh(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun refreshData(banner: Banner<CardListEntity, MyAdapter>, size: Int) {
        executor.submit{
            // Runs on the executor, so the page list is rebuilt after redraws queued earlier and
            // before those queued later.
            resetIndicators(size, banner);
        }

    }

    private fun resetIndicators(size: Int, banner: Banner<CardListEntity, MyAdapter>) {
        pageIndices.clear()
        for (index in 0 until size) {
            pageIndices.add(index)
        }
        // 主动触发一次初始化indicator的状态
        val selectIndex = banner.currentItem
        // currentItem goes through the adapter's getRealPosition before it is compared with the
        // indices 0 until size; the redraw is queued behind this task.
        submitRefresh(
            (banner.adapter as MyAdapter).getRealPosition(
                selectIndex
            )
        )
    }

    /**
     * 提交更新页面的任务
     */
    private fun submitRefresh(index: Int) : Future<*>{
        return executor.submit{
            updateViews(index)
        }
    }

    private fun updateViews(index: Int) {
        val show = visibility == VISIBLE
        if (!show) return
        // runBlocking keeps the executor thread waiting until the main-thread block returns, so
        // the next queued task cannot start before the dots are prepared.
        runBlocking {
            val res = withContext(Dispatchers.Main.immediate) {
                val indices = pageIndices
                val indicators = indicatorViews
                val result = ArrayList<View>()
                if (indices.isNotEmpty()) {
                    // With 5 pages and 3 dots, cha is 2 and two new Views are added; with 3 pages
                    // and 5 dots, cha is -2 and the dots at indices 4 and 3 are hidden.
                    val cha = indices.size - indicators.size
                    //如果indicators数量比indices少，就扩展indicator
                    if (cha > 0) {
                        repeat(cha) {
                            val view = View(context)
                            indicators.add(view)
                        }
                    }
                    // 如果indicator比旧的indices多，就把多余的indicator隐藏掉
                    if (cha < 0) {
                        repeat(abs(cha)) {
                            indicators.getOrNull(indicators.size - 1 - it)?.visibility = GONE
                        }
                    }
                    //更新indicator的显示数据
                    indices.forEachIndexed { currentIndex, pageIndex ->
                        val item = indicators[currentIndex]
                        // The style is posted to a later main-loop pass; the selected dot is 10dp
                        // wide and the others 4dp, all 4dp tall with 2dp side margins.
                        item.post {
                            val heightPx = dp(4)
                            val selectDrawable: Int
                            val width: Int
                            if (currentIndex == index) {
                                selectDrawable = R.drawable.bg_card_indicator_select
                                width = dp(10)
                            } else {
                                selectDrawable = R.drawable.bg_card_indicator_unselect
                                width = dp(4)
                            }
                            item.setBackgroundResource(selectDrawable)
                            val layoutParams = LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.marginStart = dp(2)
                            layoutParams.marginEnd = dp(2)
                            layoutParams.height = heightPx
                            layoutParams.width = width
                            item.layoutParams = layoutParams
                        }
                        // This makes a dot hidden by an earlier shrink visible again when the page
                        // count grows.
                        item.visibility = VISIBLE
                        result.add(item)
                    }
                }
                return@withContext result
            }
            // The layout is cleared and each dot is detached from any old parent before addView,
            // because a view that already has a parent cannot be added again. Hidden surplus dots
            // are not in res, so they stay out of the layout.
            post {
                removeAllViews()
                res.forEach {item->
                    (item.parent as? ViewGroup)?.let{
                        it.removeView(item)
                    }
                    addView(item)
                }
            }
        }

    }
}
