/*
 * Department picker dialog. On view creation it fills the list from listOrg, runs a new search on
 * each edit, and keeps selectOrg as the single choice. The adapter reads selectOrg through a
 * lambda and reports taps to OrgSelectAction. refreshTopUI mirrors the choice at the top.
 */
package com.zendenor.employee.management.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.OrgEntity
import com.zendenor.employee.management.R
import com.zendenor.employee.management.adapter.ChooseOrgAdapter
import com.zendenor.employee.management.vm.EmployeeManagementVm
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 选择部门: 部门列表(可搜索), 单选, 确定后回调 selectorAction
 */
class ChooseOrgDialog(
    history: OrgEntity? = null,
    val selectorAction: (org: OrgEntity?) -> Unit
) : BaseDialog() {

    private val emVm by createViewModelLazy(
        EmployeeManagementVm::class,
        ViewModelStoreProducer(ViewModelsOwnerProducer(this))
    )

    /**
     * Each view is resolved lazily through a ChooseOrgFindView helper given this dialog and an id,
     * and callers cast the result to the widget type.
     */
    private val llRoot by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView1(this, R.id.llRoot))
    private val ivClose by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView2(this, R.id.ivClose))
    private val tvSelectOrg by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView3(this, R.id.tvSelectOrg))
    private val etSearch by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView4(this, R.id.etSearch))
    private val rvData by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView5(this, R.id.rvData))
    private val tvConfirm by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView6(this, R.id.tvConfirm))
    private val llRvParent by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView7(this, R.id.llRvParent))
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE, ChooseOrgFindView8(this, R.id.tvTitle))

    /** 当前选中的部门, 从上次的选择开始 */
    var selectOrg: OrgEntity? = history

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // Passing a getter rather than a value lets the adapter see selectOrg as it changes after
        // construction.
        ChooseOrgAdapter(getDialogContext(), { selectOrg }, OrgSelectAction(this))
    }

    override fun getLayoutRes(): Int = R.layout.employee_management_dialog_choose_org

    override fun forceSize() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (tvTitle as TextView).setText(R.string.employee_management_please_select_department)
        (rvData as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChooseOrgDialog.adapter
        }
        (llRoot as LinearLayout).setOnClickListener { dismissAllowingStateLoss() }
        val close = ivClose as ImageView
        // Close and confirm each get a 600 ms trigger delay before their listener. Each listener
        // is given the view and this dialog.
        close.setTriggerDelay(600L)
        close.setOnClickListener(CloseClickListener(close, this))
        val confirm = tvConfirm as TextView
        confirm.setTriggerDelay(600L)
        confirm.setOnClickListener(ConfirmClickListener(confirm, this))
        (etSearch as EditText).doAfterTextChanged { text ->
            emVm.searchOrg(text?.toString().orEmpty()).observe {
                // Every edit starts a new search, empty text included, and only successful results
                // replace the list.
                if (it.success) adapter.refreshData(it.data.orEmpty())
            }
        }
        emVm.listOrg().observe {
            // Unlike search, the initial list is refreshed on failure too, where missing data
            // gives an empty list.
            if (it.success || it.failure) adapter.refreshData(it.data.orEmpty())
        }
        // Run last so a history selection shows at once. With no history, confirm stays disabled.
        refreshTopUI()
    }

    /** 顶部显示已选部门, 未选时不能确定 */
    fun refreshTopUI() {
        (tvSelectOrg as TextView).text = selectOrg?.orgName
        (tvConfirm as TextView).isEnabled = selectOrg != null
    }
}
