/*
 * Shows the detail entries for one id in a list, with a status view that switches among loading,
 * failure, network-error, empty and content. The companion launch routes here by path and passes
 * the id as an extra. loadData fetches by that id and observes each result. Only non-empty lists
 * reach the adapter that initView attaches to rvData.
 */
package com.zendenor.service.ui

import android.content.Context
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.utils.spaceColor
import com.zendenor.service.R
import com.zendenor.service.adapter.ServiceDetailsAdapter
import com.zendenor.service.vm.ServiceViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.service_activity_service_details.*

@Route(path = "/service/ServiceDetailsAty")
class ServiceDetailsAty : MultipleStatusBaseAty() {

    companion object {
        /**
         * Every step is a safe call, so this returns null when the router is unavailable;
         * otherwise it returns what navigation returns.
         */
        fun launch(context: Context, id: String): Any? {
            return ARouterUtil.navigationCallback().run {
                ARouterUtil.router()
                    ?.build("/service/ServiceDetailsAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.withString("key_string_id", id)
                    ?.navigation(context, this)
            }
        }
    }

    // A missing intent or extra gives an empty id, which is still passed to fetchList.
    private val mId by lazy { intent?.getStringExtra("key_string_id") ?: "" }
    private val mVm by viewModels<ServiceViewModel>()

    private val adapter by lazy { ServiceDetailsAdapter(this, spaceColor()) }

    override fun getLayoutRes(): Int {
        return R.layout.service_activity_service_details
    }

    override suspend fun loadData() {
        mVm.fetchList(mId).observe { res ->
            rootView.run {
                if (res.loading) {
                    showLoading()
                }

                // Network errors are left out here so that a network failure is shown only by the
                // network-error branch below.
                if (res.failure && !res.netError) showFailure(res)

                if (res.success && res.data == null) showEmpty(res, true)

                if (res.netError) showNetError(res)

                // Null data has already been shown as empty above, and an empty list also shows
                // empty, so only a non-empty list reaches the adapter.
                if (res.success) {
                    res.data?.let { list ->
                        if (list.isNotEmpty()) {
                            showContent()
                            adapter.refreshData(list)
                        } else {
                            showEmpty(res, true)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        initTitleBar(titleBar) {
            title(getString(R.string.service_details_title))
        }

        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
    }

}
