/*
 * Shows saved search queries as tags. Tapping a tag runs that search through the host
 * ApprovalQueryAty and saves the query again. A delete icon asks the user to confirm and then
 * clears the history. initView sets up the delete icon and then binds the history, and initData
 * does nothing.
 */
package com.zendenor.approval.fragment

import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zendenor.approval.R
import com.zendenor.approval.aty.ApprovalQueryAty
import com.zendenor.approval.utils.QueryHistoryEntity
import com.zendenor.approval.utils.QueryHistoryUtils
import com.zendenor.approval.widget.HistoryTagLayout
import com.zendenor.approval.widget.TagBean
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.expand
import com.zendenor.base.widget.showTipDialog
import com.zendenor.utils.app.dp2px
import kotlinx.coroutines.launch

class ApprovalQueryFragment :
    BaseFragment(R.layout.approval_fragment_approval_query) {

    companion object {
        fun newInstance() = ApprovalQueryFragment()
    }

    /**
     * Reads the history again on each call. The group is hidden when the list is null or empty;
     * otherwise at most the first 10 queries become tags.
     */
    private fun bindHistoryView() {
        val historyList = QueryHistoryUtils.getHistory()
        if (historyList.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_history_query).isVisible = false
        } else {
            requireView().findViewById<Group>(R.id.group_history_query).isVisible = true
            requireView().findViewById<HistoryTagLayout>(R.id.orderHistoryLayout)
                .bind(historyList.map {
                    TagBean(it.query)
                }.take(10))
            // Each bind sets this listener again, replacing any earlier one.
            requireView().findViewById<HistoryTagLayout>(R.id.orderHistoryLayout).clickTagListener = {
                search(it.name)
                QueryHistoryUtils.saveHistory(QueryHistoryEntity(it.name))
            }
        }
    }

    /**
     * Does nothing when the host is not an ApprovalQueryAty, because the safe cast gives null.
     */
    private fun search(query: String? = null) {
        (getAty() as? ApprovalQueryAty)?.search(query)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.orderHistoryDelete).expand(
            dp2px(10),
            dp2px(10)
        )
        requireView().findViewById<ImageView>(R.id.orderHistoryDelete)
            .setOnClickListener {
                // The dialog's Boolean result is used inside a coroutine tied to the fragment's
                // lifecycle.
                lifecycleScope.launch {
                    getAty().showTipDialog(
                        "确定清空历史记录?",
                        "清空后，无法恢复哦"
                    ).let { confirm ->
                        if (confirm) {
                            QueryHistoryUtils.clearHistory()
                            // Only the group is hidden here, and the tag layout keeps its old tags
                            // until the next bind.
                            requireView().findViewById<Group>(R.id.group_history_query).isVisible =
                                false
                        }
                    }
                }
            }
        // Runs after the delete listener is set, so the history group's visibility matches what is
        // stored from the start.
        bindHistoryView()
    }

    override fun initData() {
    }

}
