/*
 * Builds a card for one MenuBean with a title, an optional status label and a grid of MenuSubView
 * tiles split over two Flow helpers; the title and the status label both open the bean through
 * MenuRouter.launchMenuItem. bind puts the first six menu items in flow and the rest in flowExt,
 * reusing the tiles each flow already has, creating more when short and hiding surplus ones. Each
 * tile is bound to its own group's list, so a tile's click routes with its group's siblings rather
 * than the whole menu.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.user.R
import com.zendenor.user.entity.MenuBean
import com.zendenor.user.utils.MenuRouter
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.addItemViewInFlow1
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class MineSpanItemView(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    /**
     * Views are used on the main thread, so NONE skips the locking of the default lazy mode; the
     * first read comes after inflate in init, which must stay ahead of it or the lookup finds
     * nothing.
     */
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val tvStatusDes by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvStatusDes) }
    private var item: MenuBean? = null

    init {
        inflate(context, R.layout.user_layout_mine_span_item, this)
        setBackgroundResource(R.drawable.bg_c11_r8)
        setPadding(0, dp(12), 0, dp(20))
        setTriggerDelay(tvStatusDes, 600L)
        tvStatusDes.setOnClickListener {
            if (clickEnable(tvStatusDes)) {
                item?.let {
                    MenuRouter.instance.launchMenuItem(context, it)
                }
            }
        }
        setTriggerDelay(tvTitle, 600L)
        tvTitle.setOnClickListener {
            if (clickEnable(tvTitle)) {
                item?.let {
                    MenuRouter.instance.launchMenuItem(context, it)
                }
            }
        }
    }

    fun bind(item: MenuBean) {
        this.item = item
        tvTitle.text = item.name

        tvStatusDes.text = item.visibleTypeDes
        if (item.isVisibleType) {
            tvStatusDes.visibility = View.VISIBLE
        } else {
            tvStatusDes.visibility = View.GONE
        }

        item.menuItems.let {
            // The tile layout runs only when there are more than six items, and with six or fewer
            // neither flow is touched by bind.
            if (it.size > 6) {
                val subList = it.subList(0, 6)

                val flow = findViewById<Flow>(R.id.flow)

                val viewList = getViewList(this)
                val exeViewList = mutableListOf<View>()
                if (subList.isNotEmpty()) {
                    // For example, six items and two existing tiles create four more, each with a
                    // generated id so a Flow can reference it and a quarter of the parent width;
                    // here they are only appended to viewList.
                    if (subList.size > viewList.size) {
                        repeat(subList.size - viewList.size) {
                            val child = MenuSubView(context)
                                .apply {
                                    id = generateViewId()
                                    layoutParams = ConstraintLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply { matchConstraintPercentWidth = 0.25f }
                                }
                            viewList.add(child)
                        }
                    }
                    // Hides the tail, so with seven tiles and four items sub is 3 and indices 6, 5
                    // and 4 go GONE.
                    if (subList.size < viewList.size) {
                        val sub = viewList.size - subList.size
                        repeat(sub) { repeatTime ->
                            val index = viewList.size - 1 - repeatTime
                            if (index >= 0) {
                                viewList[index].visibility = View.GONE
                            }
                        }
                    }
                    // Every reused entry is cast to MenuSubView, so a different child type in the
                    // list would throw.
                    repeat(subList.size) { index ->
                        (viewList[index] as MenuSubView).let { sub ->
                            sub.bind(subList, subList[index])
                            sub.visibility = View.VISIBLE
                            exeViewList.add(sub)
                        }
                    }
                }
                addItemViewInFlow1(exeViewList, flow)


                // With ten items this holds items 6 to 9, and because bind only gets here with
                // more than six, extList is never empty.
                val extList = it.subList(subList.size, it.size)

                val flowExt = findViewById<Flow>(R.id.flowExt)

                val viewList2 = getViewList(flowExt)
                val exeViewList2 = mutableListOf<View>()
                if (extList.isNotEmpty()) {
                    if (extList.size > viewList2.size) {
                        repeat(extList.size - viewList2.size) {
                            val child = MenuSubView(context)
                                .apply {
                                    id = generateViewId()
                                    layoutParams = ConstraintLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply { matchConstraintPercentWidth = 0.25f }
                                }
                            viewList2.add(child)
                        }
                    }
                    if (extList.size < viewList2.size) {
                        val sub = viewList2.size - extList.size
                        repeat(sub) { repeatTime ->
                            val index = viewList2.size - 1 - repeatTime
                            if (index >= 0) {
                                viewList2[index].visibility = View.GONE
                            }
                        }
                    }
                    repeat(extList.size) { index ->
                        (viewList2[index] as MenuSubView).let { sub ->
                            sub.bind(extList, extList[index])
                            sub.visibility = View.VISIBLE
                            exeViewList2.add(sub)
                        }
                    }
                }
                // Unlike the first call, this one also passes the full viewList2, hidden tiles
                // included.
                addItemViewInFlow1(exeViewList2, flowExt, viewList2)
            }

        }
    }
}
