/*
 * Shows a vertical stack of product rows, one per ShopDetailsBean, reusing the rows it gets from
 * getViewList instead of rebuilding them. bind compares the item count with the cached row count,
 * creates the missing MyView rows and hides extra rows from the end. It then binds each item to
 * the row at the same index and passes the bound rows to addItemView. A null or empty list removes
 * all children.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.utils.itemTopPadding
import com.zendenor.order.R
import com.zendenor.order.bean.ShopDetailsBean
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import kotlinx.android.synthetic.main.order_item_shop_sub_layout.view.*
import java.util.ArrayList
import kotlin.math.abs

/**
 *@description:自定义订单商品子项view
 */
class ShopItemSubView constructor(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    init {
        orientation = VERTICAL
    }

    fun bind(bean: List<ShopDetailsBean>?) {
        // array is null only when bean is null, and an empty bean gives an empty list; both cases
        // reach removeAllViews below.
        val array = bean?.let {
            val cacheList = getViewList<View>()
            val returnList = ArrayList<View>()
            if (it.isNotEmpty()) {
                //子view不够，补齐
                val diffCount = bean.size - cacheList.size
                if (diffCount > 0) {
                    for (index in 0 until diffCount) {
                        val itemView = MyView(context)
                        cacheList.add(itemView)
                    }
                }
                //子view多了，隐藏多余的
                if (diffCount < 0) {
                    for (index in 0 until abs(diffCount)) {
                        //从后面开始隐藏
                        val removeIndex = cacheList.size - 1 - index
                        if (removeIndex >= 0) {
                            cacheList[removeIndex].visibility = View.GONE
                        }
                    }
                }
                // cacheList now holds at least as many rows as there are items, so indexing by
                // item position stays in range. The cast throws ClassCastException if any cached
                // view is not a MyView.
                it.forEachIndexed { index, shopDetailsBean ->
                    val shopView = cacheList[index]
                    (shopView as MyView).bind(shopDetailsBean)
                    shopView.visibility = View.VISIBLE
                    // Only rows bound to an item are collected, so hidden surplus rows are not
                    // handed to addItemView.
                    returnList.add(shopView)
                }
            }
            return@let returnList
        }
        if (array.isNullOrEmpty()) {
            removeAllViews()
        } else {
            addItemView(array)
        }
    }

    class MyView constructor(context: Context, attr: AttributeSet? = null) :
        ConstraintLayout(context, attr) {

        init {
            inflate(context, R.layout.order_item_shop_sub_layout, this)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The top padding from itemTopPadding spaces each row from the one above it.
            setPadding(0, itemTopPadding(), 0, 0)
        }

        fun bind(bean: ShopDetailsBean?) {
            tvTitle.text = bean?.goodsName
            tvSpec.text = bean?.spec
            // goodsImages is split on commas and only the first entry is loaded; a null bean or
            // goodsImages gives a null URL.
            val imageUrl = bean?.goodsImages?.split(",")?.getOrNull(0)
            ivCover.loadWithOptions(imageUrl) {
                placeholderRes(R.mipmap.ic_error_holder)
                errorRes(R.mipmap.ic_error_holder)
                roundedCorners(true)
                cornerRadius(4.dp2px())
            }
        }

    }

}
