/*
 * Hosts a form-filling screen: a form fragment, fetched through the router with the template code
 * from the intent, is placed in the layout and reports back through the FormBelong hooks
 * overridden here. Those hooks fill in the phone field, show the apply button and map load results
 * onto the multi-status root view. Tapping apply saves the form through FormOperation, sends the
 * record together with the service id on the IO dispatcher, and then opens a success page or shows
 * the error toast. A progress dialog covers the submission, and loadingDialog holds it so it can
 * be closed later.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.base.entity.FormTemplateBean
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormOperation
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.delegate.EnterpriseApplyDelegateImpl
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.prepareActivity
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleState
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.Dispatchers

@Route(path = "/enterprise/EnterpriseApply")
class EnterpriseApply : MultipleStatusBaseAty(), FormBelong {

    companion object {
        private const val SHOW_LOADING_DIALOG = "show_loading_dialog"
        private const val SUBMIT_FORM = "submit_form"

        /**
         * Builds the same route path declared on the class and passes the form id and service id
         * as the extras that mFromId and mServiceId read back; if the router is null nothing is
         * launched.
         */
        fun launch(context: Context, id: String?, serviceId: String?) {
            val callback = ARouterUtil.navigationCallback
            ARouterUtil.router?.build("/enterprise/EnterpriseApply")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_form_id", id)
                ?.withString("key_service_id", serviceId)
                ?.navigation(context, callback)
        }
    }

    /**
     * A missing extra becomes an empty string, which is then passed as the fragment's template
     * code.
     */
    private val mFromId: String by lazy { intent?.getStringExtra("key_form_id") ?: "" }
    private val mServiceId: String by lazy { intent?.getStringExtra("key_service_id") ?: "" }

    private val viewModel: EnterpriseViewModel by viewModels()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvApply by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvApply) }

    private var loadingDialog: ProcessDialog? = null

    /**
     * This is null when the router is null or navigation does not return a BaseFragment; then
     * initView attaches nothing, and formOperation is null, so loadData skips refreshData and
     * submit does nothing.
     */
    private val formFragment by lazy {
        val callback = ARouterUtil.navigationCallback
        val postcard = ARouterUtil.router?.build("/form/FormFragment")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", mFromId)
        postcard?.navigation(this, callback) as? BaseFragment
    }

    private val formOperation by lazy {
        formFragment as? FormOperation
    }

    /**
     * The three arguments are ignored: any item change recomputes the apply button state from the
     * whole form, posted on tvApply's queue so it runs after the current pass.
     */
    private val refreshFormItem: (refreshSelf: Boolean, pos: Int, payload: String) -> Unit =
        { _, _, _ ->
            tvApply.post {
                // isSelected is true exactly when getFormJson(false) returns null or blank text.
                tvApply.isSelected =
                    formOperation?.getFormJson(false).isNullOrBlank()
            }
        }

    override fun getLayoutRes(): Int = R.layout.enterprise_apply_aty
    override fun addDelegateToForm(): List<MyBaseAdapter.ItemViewDelegate<FormAdapterBean>> {
        // The only extra delegate gets refreshFormItem, which keeps the apply button state tied to
        // edits in the form items.
        return listOf(EnterpriseApplyDelegateImpl(this, refreshFormItem))
    }
    override suspend fun loadData() {
        // After loading is shown here, showContent is reached again only through
        // convertShowFormBean or showResourceBean.
        rootView.reset()
        rootView.showLoading()
        formOperation?.refreshData()
    }
    override fun initView() {
        initTitleBar(this, titleBar) {
            setTitle(com.zendenor.utils.app.getString(R.string.enterprise_application))
        }
        formFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, it)
                .commit()
        }
        val view = tvApply
        // A tap calls submit only when clickEnable() returns true for this view, which has a 600
        // ms trigger delay set.
        view.setTriggerDelay(600L)
        view.setOnClickListener {
            if (view.clickEnable()) {
                submit()
            }
        }
    }

    override fun convertShowFormBean(bean: FormTemplateBean): FormTemplateBean {
        rootView.showContent()
        // Only the first field for which isPhone() is true gets the stored phone number; if there
        // is none, nothing changes.
        bean.formFieldList?.firstOrNull { it.isPhone() }
            ?.fieldValue = BaseConfig.getPhone()
        tvApply.setVisibleState(true)
        return bean
    }

    override fun showResourceBean(resourceBean: Resource<FormTemplateBean>) {
        // The checks are not exclusive, and later ones override earlier ones: a failure with
        // netError set skips showFailure and shows the net-error state. Success with null data
        // shows empty, and success with data shows content.
        rootView.run {
            if (resourceBean.loading) {
                showLoading()
            }
            if (resourceBean.failure && !resourceBean.netError) {
                showFailure(resourceBean)
            }
            if (resourceBean.success && resourceBean.data == null) {
                showEmpty(resourceBean)
            }
            if (resourceBean.netError) {
                showNetError(resourceBean)
            }
            if (resourceBean.success) {
                resourceBean.data?.let {
                    showContent()
                }
            }
        }
    }

    override fun initFormRecyclerView(rvData: RecyclerView) {
        rvData.overScrollMode = View.OVER_SCROLL_NEVER
    }
    private fun hideLoading(){
        // Shares its launch tag with showLoading, and it does nothing if no dialog is currently
        // held.
        lifeLaunch(launchTag = SHOW_LOADING_DIALOG) {
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    private fun showLoading() {
        lifeLaunch(launchTag = SHOW_LOADING_DIALOG) {
            val tag = ProcessDialog::class.java.simpleName
            // Remove a dialog left over from an earlier request before showing a new one
            val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            if (oldDialog != null) {
                supportFragmentManager.beginTransaction()
                    .remove(oldDialog)
                    .commitAllowingStateLoss()
            }
            var dialog: ProcessDialog? = null
            // A new dialog is created only if the activity is not finishing and the old dialog is
            // no longer added; otherwise loadingDialog is set to null.
            if (!isFinishing && !(oldDialog != null && oldDialog.isAdded)) {
                prepareActivity(this@EnterpriseApply)
                val title = com.zendenor.utils.app.getString(R.string.base_wait_for_submit)
                dialog = ProcessDialog(false, title).apply {
                    // Clearing the field on dismiss stops hideLoading from dismissing a dialog
                    // that is already gone.
                    setDismissCallback {
                        loadingDialog = null
                    }
                    show(supportFragmentManager, tag)
                }
            }
            loadingDialog = dialog
        }
    }

    private fun submit() {
        formOperation?.let {
            showLoading()
            lifeLaunch(Dispatchers.IO, launchTag = SUBMIT_FORM) {
                // A null record ends the submission with only the dialog closed, and no request is
                // sent.
                val record = it.saveForm()
                if (record == null) {
                    hideLoading()
                    return@lifeLaunch
                }
                //提交服务
                val resource: Resource<FlagBean> =
                    viewModel.submitService(mServiceId, record.toString())
                val result = resource.data
                // A missing flag counts as failure, so success needs both non-null data and flag
                // == true.
                val isSuccess = result?.flag ?: false
                // The dialog is closed before either outcome, so it does not stay over the success
                // page or the error toast.
                hideLoading()
                if (result != null && isSuccess) {
                    BookSuccessAty.launch(
                        activity = this@EnterpriseApply,
                        entity = BookSuccessEntity.createDefaultStyle(
                            text1 = com.zendenor.utils.app.getString(R.string.base_common_meeting_finish_submit),
                            text2 = com.zendenor.utils.app.getString(R.string.enterprise_apply_success_hint),
                            text1TopIcon = drawableValue(
                                res = R.drawable.base_svg_success,
                                colorResContent = R.color.c1
                            )
                        ),
                        btnText = com.zendenor.utils.app.getString(com.zendenor.base.R.string.base_common_finish),
                    )
                } else {
                    // When the resource has no errorToast, a failed submission shows no message at
                    // all.
                    resource.errorToast?.invoke()
                }
            }
        }
    }
}
