/*
 * Shows one menu block: a title, an optional status caption and an optional expand link, followed
 * by MenuSubView cells that a ConstraintLayout Flow helper arranges. Tapping the title or caption
 * passes the bound MenuBean to MenuRouter, and tapping the expand link navigates to the all-menu
 * route. The taps read the item stored by bind, so they do nothing until bind has run. Each bind
 * call reuses existing cells, creates missing ones, removes unused ones and rewrites the Flow's
 * referenced ids so that only the current cells are arranged.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.zendenor.base.config.IBaseHelper
import com.zendenor.user.R
import com.zendenor.user.entity.MenuBean
import com.zendenor.user.utils.MenuRouter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.findChildWhere
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.math.abs

/**每个区块视图
 * 通过flow控制item view的排列
 * */
class MineItemView(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {
    /**
     * This is the last MenuBean passed to bind. It stays null until then, and while it is null,
     * taps on the title and caption are ignored.
     */
    private var item: MenuBean? = null
    private var flag = 0
    /**
     * These views come from the layout inflated in init. LazyThreadSafetyMode.NONE does no
     * locking, so they are expected to be read on the main thread only.
     */
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val tvStatusDes by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvStatusDes) }
    private val tvZhankai by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvZhankai) }
    private val flow by lazy(LazyThreadSafetyMode.NONE) { findViewById<Flow>(R.id.flow) }
    init {
        inflate(context, R.layout.user_layout_mine_item, this)
        setBackgroundResource(R.drawable.bg_c11_r8)
        setPadding(0, dp2px(12), 0, dp2px(20))
        // Each tappable view gets a 600 ms trigger delay, and its listener acts only when
        // clickEnable returns true for that view.
        tvStatusDes.setTriggerDelay(600L)
        tvStatusDes.setOnClickListener {
            if (tvStatusDes.clickEnable()) {
                item?.let {
                    MenuRouter.instance.launchMenuItem(context, it)
                }
            }
        }
        tvTitle.setTriggerDelay(600L)
        tvTitle.setOnClickListener {
            if (tvTitle.clickEnable()) {
                item?.let {
                    MenuRouter.instance.launchMenuItem(context, it)
                }
            }
        }
        //展开
        tvZhankai.setTriggerDelay(600L)
        tvZhankai.setOnClickListener {
            if (tvZhankai.clickEnable()) {
                // If router() returns null, the callback is still built but no navigation happens.
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.router()?.let { router ->
                    val postcard = router.build("/scaffold/AllMenuAty")
                    postcard.withBoolean("is_login", true)
                    postcard.withBoolean("login_back_to_current_page", false)
                    postcard.navigation(context, callback)
                }
            }
        }
    }
    /**
     * Fills the header from the item, then matches the number of MenuSubView cells to
     * item.menuItems and binds each cell in order.
     */
    fun bind(item: MenuBean) {
        this.item = item
        tvTitle.text = item.name
        //状态描述信息
        tvStatusDes.text = item.visibleTypeDes
        if (item.isVisibleType) {
            tvStatusDes.visibility = View.VISIBLE
        } else {
            tvStatusDes.visibility = View.GONE
        }
        //更多
        if (IBaseHelper.Companion.isShowAllMenu() && item.isCyVisibleType) {
            tvZhankai.visibility = View.VISIBLE
        } else {
            tvZhankai.visibility = View.GONE
        }

        //处理Flow
        //Flow包含的子view
        val children = this.getViewList<View>()
        //数据包含的children
        val dataChildren = item.menuItems
        //动态绑定的视图
        val newViews = mutableListOf<View>()
        if (!dataChildren.isNullOrEmpty()) {
            // For example, 6 items and 4 existing views give sizeDiff = 2, so two views are created.
            // 3 items and 5 views give sizeDiff = -2, so the last two are hidden.
            val sizeDiff = dataChildren.size - children.size
            if (sizeDiff > 0) {//需要添加新的view
                repeat(sizeDiff) {
                    MenuSubView(context)
                        .also { v ->
                            val vId = View.generateViewId()
                            // Flow refers to its views by id, so every created cell needs a
                            // generated unique id.
                            v.id = vId
                            //child布局参数
                            val childLp = LayoutParams(
                                LayoutParams.MATCH_CONSTRAINT_SPREAD,
                                LayoutParams.WRAP_CONTENT
                            ).apply {
                                matchConstraintPercentWidth = 0.25f
                            }
                            v.layoutParams = childLp
                        }
                        .also { v ->
                            children.add(v)
                        }
                }
            }
            if (sizeDiff < 0) {//需要隐藏view
                repeat(abs(sizeDiff)) {
                    // Hides cells from the end. With 5 views and sizeDiff -2, indices 4 and then 3
                    // are set to GONE, and getOrNull skips any index that does not exist.
                    children.getOrNull(children.size - 1 - it)?.visibility = View.GONE
                }
            }

            //绑定item
            dataChildren.withIndex().forEach {
                // After the growth step, children holds at least as many entries as dataChildren,
                // so the index is in range. The cast throws ClassCastException if that slot holds
                // anything other than a MenuSubView.
                val v = children[it.index]
                v as MenuSubView
                v.bind(dataChildren, it.value)
                v.visibility = View.VISIBLE
                newViews.add(v)
            }
        }
        //移除未绑定数据的MenuSubView
        val flowChildren = this.children
            .filter { it is MenuSubView }
            .toList()
        // Every direct MenuSubView child not bound in this pass is removed. When menuItems is null
        // or empty, newViews is empty, so all of these cells are removed.
        if ((flowChildren.size - newViews.size) > 0) {
            flowChildren.filter {
                !newViews.contains(it)
            }
                .forEach {
                    this.removeView(it)
                }
        }

        // Without a Flow child, newly created cells are never attached and referencedIds stays
        // unchanged.
        val flow = this.findChildWhere { it is Flow } as? Flow
        if (flow != null) {
            //绑定的view添加到ConstraintLayout中
            newViews.asSequence()
                .filter {
                    !this.children.contains(it)
                }
                .forEach {
                    (it.parent as? ViewGroup)?.removeView(it)
                    this.addView(it, it.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ))
                }
            // Flow arranges only the views whose ids are listed here, in this order, which follows
            // the order of menuItems.
            flow.referencedIds = newViews.map {
                it.id
            }
                .toIntArray()
        }
    }
}
