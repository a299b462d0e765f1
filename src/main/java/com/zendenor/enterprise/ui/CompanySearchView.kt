/*
 * A full-width bottom dialog that searches companies by name as the user types. When a result is
 * tapped, the item goes to the callback and the dialog closes. Text changes, loadCompanies and
 * view creation all go through search, which cancels the pending job and waits 300 before
 * querying, so a burst of keystrokes ends in one request. The view model is taken from the host
 * activity's provider, so it is shared with that page. isShowingNow follows show and dismiss so
 * that callers can reuse a dialog that is still visible.
 */
package com.zendenor.enterprise.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.enterprise.widget.SearchAdapter
import com.zendenor.enterprise.widget.SearchCompanyCallBack
import com.zendenor.utils.dialog.BaseDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 搜索并选择拜访的公司：输入名称即搜索，点选一项后回调并关闭
 */
class CompanySearchView : BaseDialog(Gravity.BOTTOM) {

    private var callBack: SearchCompanyCallBack? = null

    /**
     * Outlives the view: loadCompanies can set it before the view exists, and onViewCreated then
     * writes it into the EditText.
     */
    private var keyword: String = ""

    private var searchJob: Job? = null

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchAdapter(requireContext()).apply {
            // The callback, if one is set, gets the item before the dialog closes.
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            setItemChildClickListener { _, _, item ->
                callBack?.invoke(item)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.enterprise_dialog_company_search

    override fun widthScale(): Float = 1f

    fun setSearchCompanyCallBack(callBack: SearchCompanyCallBack) {
        this.callBack = callBack
    }

    /** 显示中（已调用 show、尚未关闭） */
    var isShowingNow: Boolean = false
        private set

    fun show(activity: FragmentActivity) {
        // Set before the fragment transaction, so a caller that checks right after show already
        // sees it as showing; onDismiss clears it.
        isShowingNow = true
        show(activity.supportFragmentManager, TAG)
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        isShowingNow = false
        super.onDismiss(dialog)
    }

    /** 在 [anchor] 所在的页面中显示 */
    fun showAt(anchor: View) {
        (anchor.context as? FragmentActivity)?.let { show(it) }
    }

    /** 以 [keyword] 为初始搜索词 */
    fun loadCompanies(keyword: String?) {
        this.keyword = keyword.orEmpty()
        // Before the fragment is added, only the keyword is stored, and onViewCreated runs the
        // search once the view exists.
        if (isAdded) search(this.keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CompanySearchView.adapter
        }
        view.findViewById<EditText>(R.id.etSearch).apply {
            // The text is set before the watcher is added, so restoring the keyword does not fire
            // afterTextChanged; the explicit search at the end covers that first query.
            setText(keyword)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    keyword = s?.toString().orEmpty()
                    search(keyword)
                }
            })
        }
        search(keyword)
    }

    private fun search(name: String) {
        // Does nothing once the dialog is detached from its activity.
        val activity = activity ?: return
        val vm = ViewModelProvider(activity)[EnterpriseViewModel::class.java]
        // Cancelling the previous job means a job still inside its delay never sends its request.
        // Only the most recent keystroke's search reaches the server.
        searchJob?.cancel()
        // Bound to the view lifecycle, so a pending search stops when the dialog's view is
        // destroyed.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            // The keyword is trimmed before sending: "  abc " queries "abc".
            val res = vm.searchCompany(viewLifecycleOwner, false, name.trim())
            // A failed or null response keeps the current rows, and a null list clears them.
            if (res?.success == true) adapter.refreshData(res.data?.list ?: emptyList())
        }
    }

    companion object {
        private const val TAG = "CompanySearchView"
    }
}
