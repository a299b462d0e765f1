/*
 * Shows a filter panel that slides down from above the screen, with a dark mask behind it.
 * showFilters copies the filter groups into dataList and animates the panel in. A background
 * coroutine then resets or restores each option's selected flag, and one FilterItemView per group
 * is bound on the main thread. Confirm records each group's selected option into selectHistory,
 * keyed by type, hands that map to confirmListener and hides the panel. Closing through the mask
 * or the back key restores the last confirmed selection instead, so edits that were not confirmed
 * are thrown away.
 */
package com.zendenor.base.work.order.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.entity.selectOne
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.app.screenHeight
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.math.abs

/**
 * The panel starts hidden and not focusable, with its content moved up by a full screen height
 * until showDialog animates it in.
 */
class TodoFilterDialog constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    private val viewBg by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.viewBg) }
    private val rootViewContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.rootViewContainer) }
    private val scrollView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ScrollView>(R.id.scrollView) }
    private val llOptions by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.llOptions) }
    private val tvReset by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvReset) }
    private val tvConfirm by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvConfirm) }
    /**
     * One duration is shared by the mask fade and the panel slide, so both animations finish
     * together.
     */
    private val duration = 500L
    /**
     * The screen height is used as the off-screen offset, so a translationY of minus this value
     * keeps the panel fully above view.
     */
    private val viewHeight by lazy(LazyThreadSafetyMode.NONE) { screenHeight().toFloat() }

    private val dataList = mutableListOf<TodoFilterEntity>()
    /**
     * Filled only on confirm, so it holds the last confirmed choice per group type; if two groups
     * share a type, the later one overwrites the earlier.
     */
    private val selectHistory = mutableMapOf<Int, TodoFilterOptionEntity?>()

    /**
     * The mask rests at alpha 0 or 1, so a value strictly between them means a fade is still
     * running.
     */
    private val animationIsStart: Boolean
        get() = viewBg.alpha > 0 && viewBg.alpha < 1

    /**
     * 确认回调
     */
    var confirmListener: ((Map<Int, TodoFilterOptionEntity?>) -> Unit)? = null

    init {
        inflate(context, R.layout.base_work_order_dialog_todo_filter, this)

        StatusUtils.addStatusBarTopPadding(this)
        // The panel starts a full screen height above its resting place; showDialog slides it to 0
        // and hideDialog slides it back.
        rootViewContainer.translationY = -viewHeight
        visibility = View.GONE
        isFocusable = false
        isClickable = false
        // 黑色蒙版区域拦截事件并关闭弹窗
        viewBg.setTriggerDelay(600)
        viewBg.safeClick {
            // Taps on the mask are ignored while a fade is running, so a half-finished show is not
            // reversed at once.
            if (animationIsStart) return@safeClick
            hideDialog(false)
        }
        // 重置功能
        tvReset.setTriggerDelay(600)
        tvReset.safeClick {
            showAllSelected()
        }
        // 确认功能
        tvConfirm.setTriggerDelay(600)
        tvConfirm.safeClick {
            context.hideSoftInput()
            // The map is cleared first so that types from an earlier group list do not remain in
            // the result.
            selectHistory.clear()
            dataList.forEach { entity ->
                // 记录每个分组下的选中选项
                selectHistory[entity.type] = entity.selectOne()
            }
            // 返回记录好的选中数据
            confirmListener?.invoke(selectHistory)
            // 关闭弹窗
            hideDialog(true)
        }
    }

    /**
     * 页面消失的方法
     *
     * @param isConfirm 是否确认
     */
    private fun hideDialog(isConfirm: Boolean) {
        // 防止重复调取隐藏接口
        if (visibility == View.GONE) return
        // 关闭软键盘
        context.hideSoftInput()
        // 如果不是确认，则将选项恢复为上次选择的选项
        if (!isConfirm) {
            // Undoes any option changes made since the last confirm.
            applySelectHistory()
        }
        // 蒙蔽动画
        viewBg.animate().alpha(0f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            // The whole view stays visible during the fade-out and is set to GONE only once the
            // fade has finished.
            override fun onAnimationEnd(animation: Animator?) {
                visibility = View.GONE
                viewBg.visibility = View.GONE
            }
        }).start()
        // 弹窗滑动动画
        rootViewContainer.animate().translationY(-viewHeight).setDuration(duration).start()
    }

    /**
     * 重置为全选
     */
    private fun showAllSelected() {
        showFilters(dataList, true)
    }

    /**
     * 将选择记录恢复
     */
    private fun applySelectHistory() {
        dataList.forEach { entity ->
            val record = selectHistory[entity.type]
            // A group with no record keeps its current flags, as happens before the first confirm.
            if (record != null) {
                entity.list?.forEach { filterItem ->
                    filterItem.selected = filterItem.id == record.id
                }
            }
        }
    }

    /**
     * 显示列表dialog
     */
    private fun showDialog() {
        if (visibility == View.VISIBLE) return
        // 蒙蔽动画
        viewBg.animate().alpha(1f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            // The view becomes visible as soon as the fade-in starts, so the mask can appear while
            // its alpha rises.
            override fun onAnimationStart(animation: Animator?) {
                visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }
        }).start()
        // 弹窗滑动动画
        rootViewContainer.animate().translationY(0f).setDuration(duration).start()
    }

    /**
     * @return 是否拦截了该事件
     */
    fun onBackPressed(): Boolean {
        // The back press is consumed only while the panel is visible; otherwise the caller handles
        // it.
        if (visibility == View.VISIBLE) {
            hideDialog(false)
            return true
        }
        return false
    }

    private var showJob: Job? = null

    /**
     * 显示筛选选项
     */
    fun showFilters(list: List<TodoFilterEntity>?, isReset: Boolean = false) {
        // Cancels an earlier binding job that is still pending, so two jobs cannot both write
        // selections and views.
        showJob?.cancel()
        // This compares identity, not contents. showAllSelected passes dataList itself, so the
        // copy is skipped, because clearing first would empty the list being copied from.
        if (System.identityHashCode(list) != System.identityHashCode(dataList)) {
            dataList.clear()
            list?.apply { dataList.addAll(this) }
        }
        showDialog()
        scrollView.scrollTo(0, 0)
        // With no groups, the panel still opens, but the option area is hidden and no job is
        // started.
        if (dataList.isEmpty()) {
            llOptions.visibility = View.GONE
            return
        } else {
            llOptions.visibility = View.VISIBLE
        }

        // If getLifecycleScope returns null, showJob becomes null and no options are bound.
        showJob = getLifecycleScope()?.launch(Dispatchers.Default) {
            // 重置选项或恢复上次选择的
            if (isReset) {
                dataList.forEach { entity ->
                    entity.list?.forEach { filterItem ->
                        filterItem.selected = filterItem.id == null
                    }
                }
            } else {
                applySelectHistory()
            }
            // 添加筛选分组及选项
            withContext(Dispatchers.Main.immediate) {
                val viewList: MutableList<FilterItemView> = getViewList()
                val itemViews = withContext(Dispatchers.Main.immediate) {
                    val result = ArrayList<FilterItemView>()
                    if (dataList.isNotEmpty()) {
                        // 复用已有的选项视图，数量不足时补充，多余的隐藏
                        val diff = dataList.size - viewList.size
                        if (diff > 0) {
                            for (i in 0 until diff) {
                                val itemView = FilterItemView(context)
                                itemView.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                viewList.add(itemView)
                            }
                        }
                        if (diff < 0) {
                            val hideCount = abs(diff)
                            for (i in 0 until hideCount) {
                                val hideIndex = viewList.size - 1 - i
                                if (hideIndex >= 0) {
                                    viewList[hideIndex].visibility = View.GONE
                                }
                            }
                        }
                        val size = dataList.size
                        // Views at indices below dataList.size are made visible again and bound,
                        // so a view hidden by an earlier call is reused.
                        for (index in 0 until size) {
                            val itemView = viewList[index]
                            val titleBean = dataList[index]
                            itemView.bind(index, titleBean.title, titleBean.list)
                            itemView.visibility = View.VISIBLE
                            result.add(itemView)
                        }
                    }
                    result
                }
                // Only the views bound in this call are passed on to the option container.
                llOptions.addItemView(itemViews)
            }
        }
    }
}
