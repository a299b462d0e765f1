/*
 * Keeps a set of LinearText items in step with a list of UserStatisticsData and lets a Flow helper
 * arrange them. In init the Flow is created and added as a child. Each bind call then grows or
 * trims the item views to the list size and binds each item in order. It removes item children
 * that were not reused, attaches any new ones, and passes their ids to the Flow. Repeated bind
 * calls reuse existing views instead of rebuilding them.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.utils.ui.findChildWhere
import com.zendenor.utils.ui.getViewList

/**
 * 统计数据View
 */
class UserStatisticsView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    /**
     * 用于排列item的Flow
     */
    private val flowDelegate: Flow by lazy {
        // The lazy Flow is first built here, when init adds it as a child.
        Flow(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Adding the Flow as a child lets bind find it later through findChildWhere; without it,
        // no item views would be attached.
        addView(flowDelegate)
    }


    fun bind(data: List<UserStatisticsData>?) {
        // The wrap limit follows the item count and becomes 0 when data is null.
        flowDelegate.setMaxElementsWrap(data?.size ?: 0)
        // 复用view列表
        val reUseViewList = mutableListOf<View>()

        data?.let {
            val realViewList = getViewList<View>()
            if (it.isNotEmpty()) {
                val viewCount = realViewList.size
                // A positive value means views must be created and a negative one means there are
                // extra views; for example, 3 views and 5 items give 2 new views, while 5 views
                // and 3 items hide the last 2.
                val needCount = it.size - viewCount
                if (needCount > 0) {
                    // 如果当前view数量少于数据，则添加
                    for (index in 0 until needCount) {
                        LinearText(context).apply {
                            id = View.generateViewId()
                            layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // The weight is set here and again on every shown view below; for
                                // example, 4 items give each view 0.25.
                                horizontalWeight = 1F / it.size
                            }
                            // New views only join the working list here; they are attached to the
                            // layout further down.
                            realViewList.add(this)
                        }
                    }
                }
                // 如果当前view数量多于数据，则隐藏多余的view
                if (needCount < 0) {
                    val backwardCount = Math.abs(needCount)
                    for (index in 0 until backwardCount) {
                        val frontIndex = realViewList.size - 1 - index
                        // 隐藏多余的view
                        if (frontIndex >= 0) {
                            realViewList[frontIndex].visibility = View.GONE
                        }
                    }
                }
                val start = 0
                val end = it.size
                for (index in start until end) {
                    // By this point the list has at least it.size entries, so indexes 0 until
                    // it.size are in range.
                    val view = realViewList[index]
                    val data = it[index]
                    (view as LinearText).bind(data)
                    (view.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalWeight = 1F / it.size
                    // Visibility is reset because an earlier bind may have hidden this view.
                    view.visibility = View.VISIBLE
                    reUseViewList.add(view)
                }
            }

        }
        // With null or empty data the reuse list is empty, so every LinearText child is removed
        // below.
        val currentLinearViewList = children.filter {
            it is LinearText
        }.toList()
        // 当前view大于目标值
        if (currentLinearViewList.size - reUseViewList.size > 0) {
            currentLinearViewList.filter {
                it !in reUseViewList
            }.forEach {
                removeView(it)
            }
        }
        (findChildWhere {
            it is Flow
        } as? Flow)?.let {
            val flowView = it
            reUseViewList.filter {
                it !in children
            }.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                val lp = it.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(it, lp)
            }
            // The ids follow the data order, which sets the order in which the Flow places the
            // items.
            flowView.referencedIds = reUseViewList.map {
                it.id
            }.asSequence().toList().toIntArray()
        }
    }

}
