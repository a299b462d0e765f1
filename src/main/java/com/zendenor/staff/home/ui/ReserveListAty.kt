/*
 * Shows my reservation records as a paged list loaded through loadWithStatus, with load-more
 * appending pages. A child click on an item cancels that reservation through the view model. When
 * the cancel succeeds, the list reloads from the first page. The page loading itself goes through
 * ReserveListLoadLambda.
 */
package com.zendenor.staff.home.ui

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.staff.home.R
import com.zendenor.staff.home.adapter.ReserveListAdapter
import com.zendenor.staff.home.repository.StaffHomeVm
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 我的活动室预约记录，已预约的可取消
 */
@Route(path = "/staff_home/ReserveListAty")
class ReserveListAty : MultipleStatusBaseAty() {

    /**
     * ViewModelLazy creates the view model on first access, from the given store and factory
     * lambdas.
     */
    val vm: StaffHomeVm by ViewModelLazy(StaffHomeVm::class, ViewModelStoreLambda(this), ViewModelFactoryLambda(this))

    /**
     * Built on first load, with this page passed in.
     */
    private val loader by lazy { ReserveListLoadLambda(this) }

    private val adapter by lazy {
        ReserveListAdapter(this).apply {
            setOnLoadMoreListener { load(false) }
            setItemChildClickListener { _, _, bean ->
                lifeLaunch {
                    // Only a true result triggers the refresh; on false the list stays as it was.
                    if (vm.cancelReservation(bean.id)) load(true)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.staff_home_activity_reserve_list

    override fun currentTitle(): String = stringOf(R.string.staff_home_reserve_record)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(currentTitle()) }
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@ReserveListAty)
            adapter = this@ReserveListAty.adapter
        }
    }

    override suspend fun loadData() {
        // true reloads from the first page.
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // For refresh the helper starts again at the first page; otherwise it asks for the
            // next page and appends it.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                loader.loadPage(pageNum, pageSize)
            }
        }
    }
}
