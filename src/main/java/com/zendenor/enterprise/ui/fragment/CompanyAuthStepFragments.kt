/*
 * Two steps of a company authentication flow hosted by one activity. The first lists companies
 * matching a typed name, and each keystroke restarts a 300 ms wait so that only the last text is
 * queried. The second reads the chosen company from the host's companyAuthBean, checks name and
 * employee number, submits, and asks the host for the next page when the server sets the flag.
 * Each fragment has its own view model scoped by viewModels(), so the chosen company reaches the
 * second step through the host, not through a shared model.
 */
package com.zendenor.enterprise.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.CompanyAuthFlowAty
import com.zendenor.enterprise.ui.CompanyFlowOperation
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 认证信息页的提交按钮是否可用
 */
interface AuthStateFragment {
    fun setStateEnabled(enabled: Boolean)
}

/**
 * 公司认证第一步：按名称搜索公司并选择
 */
class CompanyInfoFragment : BaseFragment(R.layout.fragment_company_info) {

    private val enterpriseVm by viewModels<EnterpriseViewModel>()

    /**
     * CompanyAdapter gets the host as CompanyFlowOperation, or null when the host is not one. lazy
     * defers requireContext until initView first reads the adapter.
     */
    private val adapter by lazy { CompanyAdapter(requireContext(), activity as? CompanyFlowOperation) }

    private var searchJob: Job? = null

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CompanyInfoFragment.adapter
        }
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty())
            }
        })
    }

    override fun initData() {
        search("")
    }

    private fun search(name: String) {
        // Cancelling and relaunching gives a debounce. Typing a and then ab within 300 ms cancels
        // the first job during its delay, so only ab is sent. A job already past its delay is
        // cancelled at its next suspension point.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            val res = enterpriseVm.searchAuthCompany(viewLifecycleOwner, name.trim())
            // On failure the list keeps its previous rows. A successful response with null data
            // clears it.
            if (res.success) adapter.refreshData(res.data ?: emptyList())
        }
    }

    companion object {
        fun newInstance() = CompanyInfoFragment()
    }
}

/**
 * 公司认证第二步：填写姓名、工号后提交
 */
class CompanyLicenseFragment : BaseFragment(R.layout.fragment_company_license), AuthStateFragment {

    private val enterpriseVm by viewModels<EnterpriseViewModel>()

    /**
     * Looked up on every access through requireView, so it throws if used before the view exists
     * or after it is destroyed.
     */
    private val tvSubmit: TextView get() = requireView().findViewById(R.id.tvSubmit)

    override fun setStateEnabled(enabled: Boolean) {
        tvSubmit.isEnabled = enabled
    }

    override fun initView() {
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (it.clickEnable()) submit()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? CompanyAuthFlowAty)?.companyAuthBean?.let {
            // Runs only when the host is CompanyAuthFlowAty and holds a bean. It is reread on each
            // resume, so the company picked in the first step appears on return; with no bean the
            // label is left as it is.
            requireView().findViewById<TextView>(R.id.tvCompanyName).text = it.companyName
        }
    }

    override fun initData() {
    }

    private fun submit() {
        val bean = (activity as? CompanyAuthFlowAty)?.companyAuthBean
        val name = requireView().findViewById<EditText>(R.id.etName).text.toString().trim()
        val employeeNo = requireView().findViewById<EditText>(R.id.etEmployeeNo).text.toString().trim()
        // Checks run in order and stop at the first failure, so an empty form only reports the
        // missing company.
        when {
            bean == null -> ToastUtils2.showToast(R.string.enterprise_choose_company)
            name.isEmpty() -> ToastUtils2.showToast(R.string.enterprise_input_name)
            employeeNo.isEmpty() -> ToastUtils2.showToast(R.string.enterprise_input_employee_no)
            else -> viewLifecycleOwner.lifecycleScope.launch {
                setStateEnabled(false)
                val res = enterpriseVm.authCompany(viewLifecycleOwner, bean.companyId, name, employeeNo)
                setStateEnabled(true)
                // The button is enabled again before the result is checked. The page advances only
                // when the call succeeds and flag is true; otherwise the user stays here.
                if (res.success && res.data?.flag == true) (activity as? CompanyFlowOperation)?.nextPager()
            }
        }
    }

    companion object {
        fun newInstance() = CompanyLicenseFragment()
    }
}
