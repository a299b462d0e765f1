/*
 * Renders a canteen-info card in the report-meal list and lets the user pick one of the canteen's
 * phone numbers to call. initHolder runs per holder: it styles the card and puts the call icon and
 * click listener on tvDescribe. bindHolder then fills name, time and counts from the bound item on
 * each bind. isForViewType routes only CanteenInfoAdapterEntity items here. The dialog comes from
 * the constructor; ReportMealAdapter passes in its own instance.
 */
package com.zendenor.report.meal.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.shadowSize
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.CanteenInfoAdapterEntity
import com.zendenor.report.meal.entity.ReportMealAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.callPhone
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResDrawable
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.widget.ShadowConstraintLayout

internal class CanteenInfoDelegate(private val singleChooseDialog: DefaultSingleChooseDialog) :
    MultiAdapterDelegateAbs<ReportMealAdapterInf>(
        R.layout.report_meal_item_canteen_info
    ) {

    //呼叫食堂图标
    private val callDrawable: Drawable? by lazy {
        // Loaded on first access and then reused by every holder this delegate initializes.
        getResDrawable(R.mipmap.base_ic_call)
    }

    override fun MyBaseViewHolder<ReportMealAdapterInf>.initHolder() {
        //控件优先从缓存中获取，没有再查找并缓存
        val clContent = ((viewCache[R.id.clContent] as? ShadowConstraintLayout)
            ?: synchronized(itemView) {
                // A cache miss looks the view up under a lock on itemView and stores it, so later
                // lookups for this holder hit the cache; the trailing !! throws if the layout
                // lacks the id.
                itemView.findViewById<ShadowConstraintLayout>(R.id.clContent)?.also { viewCache[R.id.clContent] = it }
            })!!//内容
        val tvDescribe = ((viewCache[R.id.tvDescribe] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvDescribe)?.also { viewCache[R.id.tvDescribe] = it }
            })!!//描述

        clContent.run {
            //背景
            setBackgroundResource(R.color.c11)

            //阴影
            setShadow(
                shadowSize(),
                0,
                cornerRadius(),
                this@CanteenInfoDelegate.context.getResColor(R.color.c12),
                0.2F
            )
        }

        //呼叫按钮
        tvDescribe.run {
            setDrawables(leftDrawable = callDrawable, drawablePadding = 14)
            // The listener captures the holder rather than an item, so the phone list is read from
            // whatever bean the holder shows at tap time.
            setOnClickListener { showPhoneDialog(this@initHolder) }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<ReportMealAdapterInf>.bindHolder(
        t: ReportMealAdapterInf,
        pos: Int,
        payload: String?
    ) {
        //控件优先从缓存中获取，没有再查找并缓存
        val tvName = ((viewCache[R.id.tvName] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
            })!!//名称
        val tvTime = ((viewCache[R.id.tvTime] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvTime)?.also { viewCache[R.id.tvTime] = it }
            })!!//时间
        val tvNum = ((viewCache[R.id.tvNum] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvNum)?.also { viewCache[R.id.tvNum] = it }
            })!!//数量
        val bean = this.bean

        // Items of any other type leave the views untouched, so text from an earlier bind stays
        // visible.
        if (bean is CanteenInfoAdapterEntity) {
            tvName.text = bean.name
            tvTime.text = bean.time
            // Total comes first, then finished: totalNum 30 and finishNum 12 display as "30/12".
            tvNum.text = "${bean.totalNum}/${bean.finishNum}"
        }
    }

    override fun isForViewType(t: ReportMealAdapterInf, position: Int): Boolean {
        return t is CanteenInfoAdapterEntity
    }

    /**
     * 展示电话选择框
     */
    private fun showPhoneDialog(holder: MyBaseViewHolder<ReportMealAdapterInf>) {
        val bean = holder.bean

        if (bean !is CanteenInfoAdapterEntity) return
        // Null phones ends here without a dialog, but an empty list still reaches showDialog.
        val phones = bean.phones?.toList() ?: return

        // Picking an entry calls callPhone on that string; the callback's second argument is
        // ignored.
        singleChooseDialog.showDialog(context, phones) { phone, _ -> phone.callPhone() }
    }

}
