/*
 * Shows the user's card package as a list and reloads it whenever the screen comes back to the
 * front. loadData asks ParkingViewModel for the package and switches the status layout to failure,
 * network error or content. On success it hands the list to the adapter. Each row is a
 * CardListItemView that gets this activity as owner and a refresh callback, so an action inside
 * one row can reload the whole list. The add button passes the current row count on to
 * CardBindAty.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.parking.R
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.vm.widget.CardListItemView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 我的月卡（卡包）：充值、解绑、添加
 */
@Route(path = "/parking/CardListAty")
class CardListAty : MultipleStatusBaseAty() {

    companion object {
        /**
         * Navigates by route path only, with no extras.
         */
        fun start(): Any? = ARouterUtil.navigate("/parking/CardListAty")
    }

    private val parkingVm by viewModels<ParkingViewModel>()

    private val mAdapter by lazy { CardAdapter(this) }

    override fun getLayoutRes(): Int = R.layout.activity_card_list

    override fun currentTitle(): String = getString(R.string.my_card)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(currentTitle()) }
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@CardListAty)
            adapter = mAdapter
        }
        findViewById<AlphaTextView>(R.id.tvAdd).setOnClickListener {
            // Passes the number of rows the adapter holds right now, which is the package size
            // from the last successful load.
            CardBindAty.launch(this, mAdapter.dataSize)
        }
    }

    override suspend fun loadData() {
        val res = parkingVm.loadCardPackage(this)
        rootView.run {
            // Excludes network errors here so they are shown only by the next line; a single
            // result never triggers both views.
            if (res.failure && !res.netError) showFailure(res)
            if (res.netError) showNetError(res)
            // 卡包为空时仍显示内容，以便添加月卡
            if (res.success) {
                showContent()
                // orEmpty turns a null list into an empty one, so old rows are still replaced and
                // the add button stays usable.
                mAdapter.refreshData(res.data.orEmpty())
            }
        }
    }

    /**
     * 从添加月卡或充值返回时刷新
     */
    override fun onRestart() {
        super.onRestart()
        // onRestart does not run on the first start, only after the activity was stopped, for
        // example behind CardBindAty or a recharge page.
        refreshList()
    }

    private fun refreshList() {
        // Launched in lifecycleScope, so a pending reload is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch { loadData() }
    }

    private inner class CardAdapter(context: Context) : MyBaseAdapter<CardListEntity>(context) {

        override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CardListEntity> {
            val view = CardListItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                owner = this@CardListAty
                // Lets a row request a full reload after an action that changes the package, such
                // as unbinding.
                refreshListener = { refreshList() }
            }
            return object : MyBaseViewHolder<CardListEntity>(view) {
                override fun bind(t: CardListEntity, position: Int, payload: String?) {
                    // Stores the item and position on the holder, then fills the row view from the
                    // same item.
                    bean = t
                    pos = position
                    view.bind(t)
                }
            }
        }
    }
}
