/*
 * Lists the user's companies with their auth state and offers a button that leads into the auth
 * flow. setup wires the title bar, a RecyclerView backed by a lazily built adapter, and the auth
 * button. onResume fetches the list again each time the page comes back to the front, so returning
 * from another page always triggers a new load.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.AuthCompanyAdapter
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * <des> 公司认证：我的公司及认证状态，去认证进入认证流程 </des>
 */
@Route(path = "/enterprise/CompanyAuthAty")
class CompanyAuthAty : BaseActivity() {

    /**
     * Scoped to this activity and created on first access; LazyThreadSafetyMode.NONE skips
     * locking, so it must be first touched on one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[EnterpriseViewModel::class.java] }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { AuthCompanyAdapter(this) }

    override fun bindLayout(): Int = R.layout.activity_company_auth

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), CompanyAuthTitleInit)
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@CompanyAuthAty)
            adapter = this@CompanyAuthAty.adapter
        }
        findViewById<TextView>(R.id.tvAuth).apply {
            setTriggerDelay(600L)
            // setTriggerDelay(600L) is applied to the button before its listener is attached.
            setOnClickListener(SafeClickListener(this))
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // LoadCompanyAuthsCoroutine is built with this activity and invoked. Rows are replaced
            // only on success, and a null payload shows an empty list. On failure the rows already
            // shown stay as they were.
            val res = LoadCompanyAuthsCoroutine(this@CompanyAuthAty)()
            if (res.success) adapter.refreshData(res.data ?: emptyList())
        }
    }

    companion object {
        /**
         * Lets code outside the class reach the private view model; the first read creates it.
         */
        fun getViewModel(aty: CompanyAuthAty): EnterpriseViewModel = aty.viewModel
    }
}
