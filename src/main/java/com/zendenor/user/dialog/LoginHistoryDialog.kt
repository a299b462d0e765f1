/*
 * Shows a bottom sheet that lists saved login history entries and hands the entry the user taps to
 * the constructor callback. The list is read from LoginHistoryStore each time the view is created
 * and passed to the adapter.
 */
package com.zendenor.user.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.user.R
import com.zendenor.user.utils.LoginHistoryStore
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.dialog.MyBottomDialog
import kotlinx.android.synthetic.main.dialog_login_user_list.*

class LoginHistoryDialog(private val selectHistory: ClickHistory) : MyBottomDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_login_user_list
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the tapped entry first, then closes; dismissAllowingStateLoss lets the close go
        // through even after the host's state has been saved.
        val adapter = HistoryAdapter(requireContext()) {
            selectHistory(it)
            dismissAllowingStateLoss()
        }

        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        rvData.addItemDecoration(SpaceItemDecoration(150))
        rvData.adapter = adapter


        // The adapter is attached before the data arrives, so refreshData fills a list that is
        // already wired up.
        adapter.refreshData(LoginHistoryStore.getHistoryList())
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
