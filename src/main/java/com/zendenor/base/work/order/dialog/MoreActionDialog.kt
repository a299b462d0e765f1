/*
 * Shows a bottom sheet of Operation choices and reports the picked one through actionClick.
 * Callers hand the choices to show, which copies them before the sheet appears. Each onStart wraps
 * them in MoreActionEntity rows, appends two fixed rows and passes the result to the lazily built
 * adapter, which onViewCreated attaches to rvData.
 */
package com.zendenor.base.work.order.dialog

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.decoration.DividerDecoration
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.Operation
import com.zendenor.utils.dialog.MyBottomDialog

class MoreActionDialog:MyBottomDialog() {

    override fun getLayoutId() = R.layout.dialog_more_action

    var actionClick:MoreActionClick? = null
    private val operations = mutableListOf<Operation>()

    /**
     * Clears earlier choices first, so a reused dialog lists only the latest ones.
     */
    fun show(manager: FragmentManager, tag: String?, list: List<Operation>){
        operations.clear()
        operations.addAll(list)
        super.show(manager, tag)
    }

    private val adapter by lazy { MoreActionAdapter(requireContext()){
        dismissAllowingStateLoss()
        // Every tap dismisses the dialog first; the callback runs only when isCancel and isSpace
        // are false and operation is non-null.
        if (isCancel || isSpace)return@MoreActionAdapter
        operation?.let { actionClick?.invoke(it) }
    } }

    override fun onStart() {
        super.onStart()
        // Built fresh on each start: the choices come first, then an entry with no operation, then
        // the cancel entry.
        val lists = mutableListOf<MoreActionEntity>()
        operations.forEach {
            lists.add(MoreActionEntity(it))
        }
        lists.add(MoreActionEntity(null,true))
        lists.add(MoreActionEntity(Operation("cancel","取消",null,null),isCancel = true))
        adapter.refreshData(lists)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvData = view.findViewById<RecyclerView>(R.id.rvData)
        rvData.layoutManager = LinearLayoutManager(requireContext())
        // No divider is added if the drawable cannot be loaded.
        ContextCompat.getDrawable(requireContext(), R.drawable.item_line_shape)?.let {
            rvData.addItemDecoration(
                DividerDecoration(requireContext(),it)
            )
        }
        rvData.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
