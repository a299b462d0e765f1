/*
 * Builds the activity list adapter, whose rows are rendered by two delegates: one for activity
 * entries and one for section titles.
 */
package com.zendenor.activity.adapter

import android.content.Context
import com.zendenor.base.bean.ActivityListAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class ActivityAdapter2(context: Context) : MyBaseAdapter<ActivityListAdapterInf>(context) {
    override fun addDelegate(): List<MultiAdapterDelegateAbs<ActivityListAdapterInf>> {
        return mutableListOf(ActivityDelegate(), ActivityTitleDelegate())
    }
}
