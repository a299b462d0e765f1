/*
 * Binds an "opening" meal entry in a multi-type list: a shadowed card with name, time,
 * description, a button that opens ReportConfirmAty for the bound entry, and a two-column
 * FlexboxLayout of per-type counts. initHolder styles the card and sets the click listener, and
 * bindHolder fills the texts and rebuilds the count chips from the entity's mealType list on each
 * bind. Chips are TypeView rows reused from those already in the FlexboxLayout, with extra ones
 * created and surplus ones hidden. Each view lookup goes through the holder's viewCache, so a
 * layout id is searched at most once while it stays cached.
 */
package com.zendenor.report.meal.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.base.utils.colorTagBg
import com.zendenor.base.utils.colorTextMain
import com.zendenor.base.utils.marginItem
import com.zendenor.base.utils.paddingNormal
import com.zendenor.base.utils.paddingSmall
import com.zendenor.base.utils.radiusNormal
import com.zendenor.base.utils.shadowSize
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.OpeningAdapterEntity
import com.zendenor.report.meal.entity.ReportMealAdapterInf
import com.zendenor.report.meal.ui.ReportConfirmAty
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setBold
import com.zendenor.utils.ui.setTextSizeDp
import com.zendenor.utils.widget.ShadowConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.abs

class OpeningDelegate : MultiAdapterDelegateAbs<ReportMealAdapterInf>(R.layout.report_meal_item_opening) {
    /**
     * Read once on first use; NONE skips locking, so these strings are meant for access from one
     * thread only.
     */
    private val numTitle by lazy(LazyThreadSafetyMode.NONE) {
        getResString(R.string.report_meal_has_been_submitted_to_the_title)
    }
    private val numUnit by lazy(LazyThreadSafetyMode.NONE) {
        getResString(R.string.report_meal_copy_of_the)
    }

    /**
     * Only OpeningAdapterEntity items are routed to this delegate.
     */
    override fun isForViewType(t: ReportMealAdapterInf, position: Int): Boolean {
        return t is OpeningAdapterEntity
    }

    override fun MyBaseViewHolder<ReportMealAdapterInf>.initHolder() {
        // Views are cached in the holder; a miss looks the view up once under the item view's lock
        val clContent = ((viewCache[R.id.clContent] as? ShadowConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ShadowConstraintLayout>(R.id.clContent)?.also { viewCache[R.id.clContent] = it }
        })!!
        val tvReserve = ((viewCache[R.id.tvReserve] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvReserve)?.also { viewCache[R.id.tvReserve] = it }
        })!!
        clContent.setBackgroundResource(R.color.c11)
        clContent.setShadow(shadowSize(), 0, paddingSmall(), context.getResColor(R.color.c12), 0.2f)

        // The listener reads bean when clicked, not when set, so a recycled holder launches with
        // whichever entry it currently shows.
        tvReserve.setOnClickListener {
            (bean as? OpeningAdapterEntity)?.let { entity ->
                ReportConfirmAty.launch(context, entity.mealTimeId, entity.time, entity.name, entity.mealType)
            }
        }
    }

    /**
     * Every lookup below ends in !!, so a layout missing any of these ids throws here.
     */
    override fun MyBaseViewHolder<ReportMealAdapterInf>.bindHolder(t: ReportMealAdapterInf, pos: Int, payload: String?) {
        val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
        })!!
        val tvTime = ((viewCache[R.id.tvTime] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvTime)?.also { viewCache[R.id.tvTime] = it }
        })!!
        val tvDescribe = ((viewCache[R.id.tvDescribe] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvDescribe)?.also { viewCache[R.id.tvDescribe] = it }
        })!!
        val tvReserve = ((viewCache[R.id.tvReserve] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvReserve)?.also { viewCache[R.id.tvReserve] = it }
        })!!
        val flexLayout = ((viewCache[R.id.flexLayout] as? FlexboxLayout) ?: synchronized(itemView) {
            itemView.findViewById<FlexboxLayout>(R.id.flexLayout)?.also { viewCache[R.id.flexLayout] = it }
        })!!
        (bean as? OpeningAdapterEntity)?.let { bean ->
            tvName.text = bean.name
            tvTime.text = bean.time
            tvDescribe.text = bean.describe
            tvReserve.text = bean.btnText
            // myDataLs is null when mealType is null and empty when it has no items; both cases
            // reach the hidden branch below.
            val myDataLs = bean.mealType?.let { dataList ->
                //初始化FlexboxLayout并刷新数据
                val tempAddView = flexLayout.getViewList<View>()
                val views = arrayListOf<View>()

                if (dataList.isNotEmpty()) {
                    // Example: 3 items and 1 existing chip give diff 2, so two new TypeViews are
                    // appended and indexes 0 to 2 are bound.
                    val diff = dataList.size - tempAddView.size
                    if (diff > 0) {
                        for (i in 0 until diff) tempAddView.add(TypeView(context))
                    }
                    // 有的进行隐藏
                    if (diff < 0) {
                        // 处理被隐藏掉的元素
                        for (i in 0 until abs(diff)) {
                            // Example: 1 item and 3 chips give diff -2, so indexes 2 and 1 are
                            // hidden while index 0 is bound below.
                            val index = tempAddView.size - 1 - i
                            if (index >= 0) tempAddView[index].visibility = View.GONE
                        }
                    }

                    for (index in dataList.indices) {
                        val view = tempAddView[index]
                        // The TypeView cast holds because every chip created here is a TypeView.
                        // The count text joins title, count and unit, so a count of 4 gives
                        // numTitle + "4" + numUnit, and a null name shows blank.
                        val item = dataList[index]
                        (view as TypeView).bind(item.name ?: "", "${numTitle}${item.count}${numUnit}")
                        view.visibility = View.VISIBLE
                        // Only chips bound to an item enter views, so hidden surplus chips are not
                        // in the list handed to addItemView.
                        views.add(view)
                    }
                }
                views
            }
            if (myDataLs.isNullOrEmpty()) {
                // Clearing the children means the next bind with items starts from fresh
                // TypeViews.
                flexLayout.removeAllViews()
                flexLayout.visibility = View.GONE
            } else {
                flexLayout.visibility = View.VISIBLE
                flexLayout.addItemView {
                    columnNum = 2f
                    viewList = myDataLs
                }
            }
        }
    }

    /**
     * Rounded horizontal chip with a bold name on the left and a bold count pushed to the right
     * end.
     */
    private class TypeView(context: Context) : ClaRoundLinearLayout(context) {
        private val tvName: TextView by lazy {
            TextView(context).also {
                it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setTextSizeDp(12f)
                it.setTextColor(colorTextMain())
                it.setBold(true)
            }
        }
        private val tvNum: TextView by lazy {
            TextView(context).also {
                // MATCH_PARENT width with END gravity makes the count fill the remaining row space
                // and align right.
                it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (it.layoutParams as LinearLayout.LayoutParams).marginStart = marginItem()
                it.setTextSizeDp(12f)
                it.setTextColor(colorTextMain())
                it.gravity = Gravity.END
                it.setBold(true)
            }
        }

        /**
         * Calling addView on the lazy fields creates both TextViews here, so bind always finds
         * them attached.
         */
        init {
            orientation = HORIZONTAL
            setPadding(paddingNormal(), paddingSmall(), paddingNormal(), paddingSmall())
            setClaBackground {
                setRadius(radiusNormal())
                setBgColor(colorTagBg())
            }
            addView(tvName)
            addView(tvNum)
        }

        fun bind(name: String, num: String) {
            tvName.text = name
            tvNum.text = num
        }
    }
}
