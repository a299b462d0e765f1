/*
 * A rounded ConstraintLayout that shows one HorizontalText per UserStatisticsData item, placed by
 * a single Flow helper. bind reuses views from getViewList and creates any missing ones with
 * generated ids. It gives every shown item an equal horizontal weight and hides surplus views. It
 * removes HorizontalText children that are not shown and re-adds shown views that are not yet
 * children. Last, it points the Flow's referencedIds at exactly the shown views, so the Flow must
 * already be a child, which init ensures.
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
import kotlin.math.abs

internal class UserHorStatisticsView(
	context: Context, attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {
	
	/**
	 * Created on first access, which is the addView in init.
	 */
	private val flow by lazy {
		Flow(context).also {
			it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		}
	}
	
	init {
		this.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
		this.addView(this.flow)
	}
	
	fun bind(data: List<UserStatisticsData>?) {
		
		// Wraps after as many elements as there are items; a null list gives 0.
		this.flow.setMaxElementsWrap(data?.size ?: 0)
		
		val childrens = (data?.let {
			val childrens = this@UserHorStatisticsView.getViewList<View>()
			ArrayList<View>().apply {
				if (it.isNotEmpty()) {
					// With 3 items and 1 existing view, lackSize is 2, so two new HorizontalText
					// views are created with fresh ids.
					val lackSize = (it.size - childrens.size)
					if (lackSize > 0) for (i in 0 until lackSize) {
						HorizontalText(this@UserHorStatisticsView.context).also { v ->
							v.id = View.generateViewId()
							ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).also { params ->
								params.horizontalWeight = 1F / data.size
							}.also { params ->
								v.layoutParams = params
							}
						}.also { v ->
							childrens.add(v)
						}
					}
					
					// 多余的条目从末尾开始隐藏
					if (lackSize < 0) for (i in 0 until abs(lackSize)) {
						// Surplus views are hidden from the end of the list backwards.
						val index = childrens.size - 1 - i
						if (index >= 0) childrens[index].visibility = View.GONE
					}
					
					for (i in 0 until it.size) {
						childrens[i].also { v ->
							(v as HorizontalText).bind(it[i])
							(v.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalWeight = 1F / it.size
							v.visibility = View.VISIBLE
							add(v)
						}
					}
				}
			}
		} ?: emptyList<View>()).also { shownViews ->
			this.children.filter { it is HorizontalText }.toList().also { horizontalTexts ->
				val lackSize = horizontalTexts.size - shownViews.size
				// Removal only runs when more HorizontalText children exist than shown views, and
				// it only touches ones not in shownViews.
				if (lackSize > 0) horizontalTexts.asSequence().filter { !shownViews.contains(it) }.forEach {
					this.removeView(it)
				}
			}
			// Newly created views are not children yet, so here they are detached from any other
			// parent and added with their own params or wrap_content.
			this@UserHorStatisticsView.findChildWhere { it is Flow }.also { v ->
				(v as? Flow)?.also { foundFlow ->
					(shownViews.asSequence().filter { !this.children.contains(it) }.forEach {
						(it.parent as? ViewGroup)?.removeView(it)
						this.addView(
							it,
							it.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
						)
					})
					//布局框架视图绑定引用 	ConstraintLayout[group]->referencedIds
					foundFlow.referencedIds = shownViews.map { child -> child.id }.toIntArray()
				}
			}
		}
	}
}
