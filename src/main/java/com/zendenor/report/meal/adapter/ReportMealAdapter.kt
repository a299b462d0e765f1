/*
 * Builds the report-meal list adapter by registering three row delegates, passing the dialog it
 * receives to the canteen-info delegate.
 */
package com.zendenor.report.meal.adapter

import android.content.Context
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.report.meal.entity.ReportMealAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 报餐Adapter
 */
internal class ReportMealAdapter(context: Context, private val singleChooseDialog: DefaultSingleChooseDialog) : MyBaseAdapter<ReportMealAdapterInf>(context) {

    /**
     * CanteenInfoDelegate and NotOpenDelegate each accept a distinct entity type, so neither
     * competes for the other's rows.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<ReportMealAdapterInf>> {
        return listOf(
            CanteenInfoDelegate(singleChooseDialog),
            NotOpenDelegate(),
            OpeningDelegate()
        )
    }

}
