/*
 * Bottom dialog that loads and lists the supervise persons for one task id. The caller passes the
 * id through the custom show, and the id is written to and read back from the saved instance
 * state. onCreateView builds a MultipleStatusLayout at half the screen height and gives it
 * initView and loadData as callbacks. loadData observes OrderVm and switches the layout between
 * loading, error, network error, empty and content, handing non-empty lists to
 * SupervisePersonAdapter.
 */
package com.zendenor.base.work.order.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.SupervisePersonAdapter
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.dialog.MyBottomDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.android.synthetic.main.dialog_supervise_person.*

class SupervisePersonDialog : MyBottomDialog() {

    private val orderVm by viewModels<OrderVm>()
    // Lazy, so requireContext is only called once the dialog is attached.
    private val adapter by lazy { SupervisePersonAdapter(requireContext()) }
    // Stays empty until show or restored state sets it, and is passed to the load as it stands.
    private var taskId =""

    // Assigned in onCreateView; the load observer writes its states into this layout.
    private lateinit var rootView: MultipleStatusLayout

    // The synthetic views come from dialog_supervise_person, which the status layout inflates, so
    // this runs as its init callback.
    private fun initView() {
        tvCancel.apply {
            setTriggerDelay(600L)
            setOnClickListener(CancelClickListener(this, this@SupervisePersonDialog))
        }

        rvData.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SupervisePersonDialog.adapter
        }
    }

    private fun loadData() {
        // The checks are separate ifs, so more than one can apply. A success with null data
        // reaches only showEmpty at 49, and an empty list reaches it at 57.
        orderVm.loadSupervisePerson(taskId).observe(this) { resource ->
            if (resource.loading) rootView.showLoading()
            if (resource.failure && !resource.netError) showError(rootView, resource)
            if (resource.success && resource.data == null) showEmpty(rootView, resource, true)
            if (resource.netError) showNetError(rootView, resource)
            if (resource.success) {
                resource.data?.let {
                    if (it.isNotEmpty()) {
                        rootView.showContent()
                        adapter.refreshData(it)
                    } else {
                        showEmpty(rootView, resource, true)
                    }
                }
            }
        }
    }

    // Use this instead of the inherited show, so taskId is set before the first load. It is
    // kept across fragment recreation through the saved instance state.
    fun show(manager: FragmentManager, tag: String?, taskId: String) {
        this.taskId = taskId
        super.show(manager, tag)
    }

    // onCreateView builds the view in code, so no layout id is given here.
    override fun getLayoutId(): Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores the id before the status layout's loading callback can call loadData.
        savedInstanceState?.getString("taskId")?.let { taskId = it }
        rootView = MultipleStatusLayout(requireContext()).apply {
            // Height is half the screen, for example 960 px on a 1920 px screen.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.getScreenHeight() / 2
            )
            setContentViewLayoutId(R.layout.dialog_supervise_person)
            setBackgroundResource(R.color.c11)
            setLoadData { loadData() }
            setInitView { initView() }
            // Initial loading state that also triggers the first data load
            showLoading(loadData = true)
        }
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreateView reads.
        outState.putString("taskId", taskId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    class CancelClickListener(
        private val target: View,
        private val dialog: SupervisePersonDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Dismisses only when clickEnable on the target allows it, alongside the 600 ms
            // trigger delay set in initView.
            if (target.clickEnable()) {
                (v as AlphaTextView).apply {
                    // Dismisses even when the fragment state has already been saved.
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
