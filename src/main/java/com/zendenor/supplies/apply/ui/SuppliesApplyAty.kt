/*
 * Shows the supplies apply confirm page. start serializes the selected supplies to JSON in an
 * extra, and this page parses them back lazily. A missing, empty or unreadable extra gives an
 * empty list, which disables submit. Submit needs a reason that is not blank. It sends the reason
 * and list through SuppliesVm, and on success posts the refresh and finish events, then closes.
 */
package com.zendenor.supplies.apply.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.zendenor.base.ui.BaseActivity
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.adapter.SuppliesApplyAdapter
import com.zendenor.supplies.apply.config.SuppliesEventBus
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.vm.SuppliesVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.toJson
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.google.gson.Gson

/**
 * 申领确认：列出选中的物资与数量，填写事由后提交
 */
@Route(path = "/supplies_apply/SuppliesApplyAty")
class SuppliesApplyAty : BaseActivity() {

    companion object {
        const val SUPPLIES_LIST_KEY = "supplies_list_json"

        fun start(context: Context, list: List<SuppliesListEntity>) {
            ARouterUtil.getRouter()?.build("/supplies_apply/SuppliesApplyAty")?.apply {
                // The list goes as one JSON string, parsed back by list below under the same key.
                withString(SUPPLIES_LIST_KEY, list.toJson())
                navigation(context, ARouterUtil.getCallback())
            }
        }
    }

    /**
     * Obtained through viewModels, so it belongs to this activity.
     */
    private val suppliesVm: SuppliesVm by viewModels()

    private val titleBar by lazyNone { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazyNone { findViewById<RecyclerView>(R.id.rvData) }
    private val etReason by lazyNone { findViewById<EditText>(R.id.etReason) }
    private val tvSubmit by lazyNone { findViewById<TextView>(R.id.tvSubmit) }

    private val adapter by lazy { SuppliesApplyAdapter(this) }

    /**
     * Read only from setup and submit, both on the main thread, so the lazy skips locking.
     */
    private val list: List<SuppliesListEntity> by lazy(LazyThreadSafetyMode.NONE) {
        val json = intent.getStringExtra(SUPPLIES_LIST_KEY)
        if (json.isNullOrEmpty()) emptyList() else try {
            // The TypeToken keeps the element type so Gson builds SuppliesListEntity objects; a
            // null result falls back to an empty list.
            Gson().fromJson<List<SuppliesListEntity>>(json, object : TypeToken<List<SuppliesListEntity>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            // Any parse failure gives an empty list, so a bad extra shows an empty page with
            // submit disabled.
            emptyList()
        }
    }

    override fun bindLayout() = R.layout.supplies_apply_activity_supplies_apply

    override fun setup() {
        initTitleBar(titleBar) { setTitle(getString(R.string.supplies_apply_apply)) }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
        // The same parsed list later goes to submit, so what is shown is what is sent.
        adapter.refreshData(list)
        // With no supplies the button stays disabled and submit cannot run.
        tvSubmit.isEnabled = list.isNotEmpty()
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            // clickEnable gates submit using the 600 ms trigger delay set above.
            if (tvSubmit.clickEnable()) submit()
        }
    }

    private fun submit() {
        // Trimming makes a reason of only spaces count as empty.
        val reason = etReason.text.toString().trim()
        if (reason.isEmpty()) {
            showToast(R.string.supplies_apply_reason_empty, TAG)
            return
        }
        lifeLaunch {
            // On false the page stays open with no toast from here.
            if (suppliesVm.applySupplies(reason, list)) {
                showToast(R.string.supplies_apply_submit_success, TAG)
                // 列表页清空选中并刷新，搜索页关闭
                SuppliesEventBus.refreshEvent().post(true)
                // Both events are posted before finish, so other pages receive them as this one
                // closes.
                SuppliesEventBus.finishEvent().post(true)
                finish()
            }
        }
    }
}
