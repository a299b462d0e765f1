/*
 * Shows two groups of tappable tags on the order query screen: recent query history and order
 * types loaded through OrderViewModel. Tapping a tag passes its label to the hosting
 * OrderQueryAty, which runs the search. initView wires the delete button and then binds both
 * groups. The delete button asks for confirmation in a dialog, then clears the stored history and
 * hides its group.
 */
package com.zendenor.order.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.expand
import com.zendenor.base.widget.showTipDialogById
import com.zendenor.order.R
import com.zendenor.order.ui.OrderQueryAty
import com.zendenor.order.utils.QueryHistoryEntity
import com.zendenor.order.utils.QueryHistoryHelper
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.TagBean
import com.zendenor.utils.app.dp2px
import kotlinx.android.synthetic.main.order_fragment_order_query.*
import kotlinx.coroutines.launch

/**
 * Create instances through newInstance; the public no-arg constructor is kept for the system.
 */
class OrderQueryFragment : BaseFragment(R.layout.order_fragment_order_query) {

    private val viewModel: OrderViewModel by viewModels()

    companion object {
        fun newInstance(): OrderQueryFragment{
            return OrderQueryFragment()
        }
    }

    private fun bindHistoryView(){
        val history = QueryHistoryHelper.getHistory()
        // A null or empty history hides the history group. Otherwise only the last 10 entries
        // become tags, in stored order: with 15 saved queries, entries 6 through 15 are shown.
        if (history.isNullOrEmpty()) {
            group_history_query.visibility = View.GONE
        } else {
            //显示历史View
            group_history_query.visibility = View.VISIBLE
            orderHistoryLayout.bind(
                history.map { TagBean(it.query) }.takeLast(10)
            )
            // The search runs first, and then the tapped query is passed to
            // QueryHistoryHelper.add.
            orderHistoryLayout.clickTagListener = {
                //搜索页发起查询
                search(it.name)
                QueryHistoryHelper.add(QueryHistoryEntity(it.name))
            }
        }
    }

    private fun bindTagView(){
        viewModel.getOrderTypeList().observe {
            if (it.success) {
                // If the result succeeds but its data is null, the tag group's visibility is left
                // unchanged. An empty list hides the group.
                it.data?.let { orderTypeList ->
                    if (orderTypeList.isNotEmpty()) {
                        group_tag_query.visibility = View.VISIBLE
                        val tagList = ArrayList<TagBean>(orderTypeList.size)
                        for (orderType in orderTypeList) {
                            // A null type name becomes an empty tag label.
                            tagList.add(TagBean(orderType.name ?: "", orderType.type))
                        }
                        orderTagLayout.bind(tagList)
                        orderTagLayout.clickTagListener = {
                            search(it.name)
                        }
                    } else group_tag_query.visibility = View.GONE
                }
            }
            if (it.failure) {
                //隐藏标签
                group_tag_query.visibility = View.GONE
            }
        }
    }

    private fun search(text: String? = null){
        // If the host is not an OrderQueryAty, the safe cast yields null and the tap does nothing.
        val aty = getAty() as? OrderQueryAty
        aty?.search(text)
    }

    override fun initView() {
        orderHistoryDelete.expand(dp2px(10), dp2px(10))
        orderHistoryDelete.setOnClickListener {
            // The dialog call suspends inside lifecycleScope. History is cleared and its group
            // hidden only when the dialog returns true.
            lifecycleScope.launch {
                val result = showTipDialogById(
                    getAty(),
                    R.string.order_dialog_title_delete_order_query,
                    R.string.order_dialog_hint_delete_order_query
                )
                if(result){
                    QueryHistoryHelper.clear()
                    group_history_query.visibility = View.GONE
                }
            }
        }
        bindHistoryView()
        bindTagView()
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
