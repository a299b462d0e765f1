/*
 * Shows one notice, using the id from the intent. loadData observes the LiveData returned by
 * getAnnouncementDetail. A finished result either fills the title, date and body, or switches the
 * status layout to its error view.
 */
package com.zendenor.activity.ui

import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showResourceError
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 公告详情
 */
@Route(path = "/activity/AnnouncementDetailsAty")
class AnnouncementDetailsAty : MultipleStatusBaseAty() {

    private val activityVm by viewModels<ActivityVm>({ DefaultFactoryProvider(this).invoke() })

    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_string_id").orEmpty() }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val tvTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTime) }
    private val tvContent by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvContent) }

    override fun getLayoutRes(): Int = R.layout.activity_activity_announcement_details

    override fun currentTitle(): String = getString(R.string.activity_announcement_details)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
    }

    override suspend fun loadData() {
        // Each loadData call gets a fresh LiveData and adds an observer bound to this activity,
        // which LiveData removes when the activity is destroyed.
        activityVm.getAnnouncementDetail(id).observe(this) { res ->
            if (res.loading) return@observe
            val item = res.data
            if (res.success && item != null) {
                rootView.showContent()
                tvTitle.text = item.title
                tvTime.text = item.formatDate
                tvContent.text = item.textContent
            } else {
                // Reached on failure and also on success with null data.
                rootView.showResourceError(res)
            }
        }
    }
}
