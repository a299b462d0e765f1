/*
 * Shows the details of one company certification request and, for the admin message type, lets the
 * user approve or refuse it. The message id and type arrive as intent extras set by launch.
 * loadData hands the id to MessageViewModel, and setup observes authMessageDetailsLivedata, so
 * each new Resource goes through onResourceChanged, which picks the page state and the admin or
 * applicant layout. A successful approve or refuse call from the buttons hides them, shows the
 * disabled status button and sets the same id again to refresh the details.
 */
package com.zendenor.message.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.MessageType
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.message.R
import com.zendenor.message.bean.CompanyAuthDetailsMessage
import com.zendenor.message.viewmodel.MessageViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.toDrawable
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Route(path = "/message/CompanyAuthAuditAty")
class CompanyAuthAuditDetailsAty : MultipleStatusBaseAty() {
    companion object {
        private const val ID_KEY = "id"
        private const val MESSAGE_TYPE_KEY = "message_type_key"

        /**
         * Passes the id and message type under the same keys that mId and mMessageType read back;
         * if ARouterUtil.router is null, no navigation happens.
         */
        fun launch(context: Context, id: Long, messageType: Int) {
            ARouterUtil.navigationCallback.let { callback ->
                ARouterUtil.router?.let {
                    val postcard = it.build("/message/CompanyAuthAuditAty")
                        .withBoolean("is_login", false)
                        .withBoolean("login_back_to_current_page", false)
                        .withLong(ID_KEY, id)
                        .withInt(MESSAGE_TYPE_KEY, messageType)
                    postcard.navigation(context, callback)
                }
            }
        }
    }


    /**
     * Read once on first access; a missing extra yields 0.
     */
    private val mId by lazy {
        intent.getLongExtra(ID_KEY, 0)
    }

    private val mMessageType by lazy {
        intent.getIntExtra(MESSAGE_TYPE_KEY, 0)
    }


    private val mViewModel by lazy {
        ViewModelProvider(this)[MessageViewModel::class.java]
    }


    /**
     * show=true makes refuse and confirm visible and hides the status button; show=false does the
     * reverse, so exactly one of the two groups is visible.
     */
    private fun updateAuditButtons(show: Boolean) {
        val visible = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<AlphaTextView>(R.id.btnRefuse).visibility = visible
        findViewById<AlphaTextView>(R.id.btnConfirm).visibility = visible
        setBtnAuthStatusIsVisible(!show)
    }

    // Audit status sent to the server: 3 refuses the request, 2 approves it
    private fun authAudit(isRefuse: Boolean, id: Long, flag: (Boolean) -> Unit): Job =
        lifecycleScope.launch {
            val resource = mViewModel.companyAuthAudit(
                this@CompanyAuthAuditDetailsAty,
                if (isRefuse) 3 else 2,
                id
            )
            // On failure or null data, flag is not called and the buttons stay as they are.
            if (resource.success) {
                val data = resource.data ?: return@launch
                if (!data.type) {
                    data.describe?.toast()
                }
                // flag gets data.type whether it is true or false; the server's describe text is
                // toasted only when it is false.
                flag(data.type)
            }
        }

    override fun getLayoutRes() = R.layout.activity_company_auth_audit
    /**
     * Only sets the id on the ViewModel; the page is filled when authMessageDetailsLivedata,
     * observed in setup, emits.
     */
    override suspend fun loadData() {
        mViewModel.setAuthMessageId(mId)
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitleText(currentTitle())
        }
        findViewById<AlphaTextView>(R.id.btnRefuse).let {
            it.setTriggerDelay(600)
            it.safeClick {
                // The callback ignores the boolean, so any successful response with data hides
                // both buttons, shows the status button and reloads the details for mId.
                authAudit(true, mId) {
                    setAuthWait(false)
                    mViewModel.setAuthMessageId(mId)
                }
            }
        }
        findViewById<AlphaTextView>(R.id.btnConfirm).let {
            it.setTriggerDelay(600)
            it.safeClick {
                authAudit(false, mId) {
                    setAuthWait(false)
                    mViewModel.setAuthMessageId(mId)
                }
            }
        }

    }

    /**
     * Compares the intent extra with the type of MESSAGE_TYPE_COMPANY_AUTH_AUDIT_900; it drives
     * the title and which layout onResourceChanged fills.
     */
    private val isAdmin: Boolean
        get() = mMessageType == MessageType.MESSAGE_TYPE_COMPANY_AUTH_AUDIT_900.type

    /**
     * Reads the latest LiveData value; a null resource or null data gives false.
     */
    private val isAuthed: Boolean
        get() = mViewModel.authMessageDetailsLivedata.value?.data?.status == 2

    private val isWaitAuth: Boolean
        get() = mViewModel.authMessageDetailsLivedata.value?.data?.status == 1

    /**
     * Null until the setter first runs; it is only read inside setBtnAuthStatusIsVisible.
     */
    private var btnAuthStatusIsVisible: Boolean? = null
    private var isAuthWait = false

    private fun setAuthWait(value: Boolean) {
        updateAuditButtons(value)
        isAuthWait = value
    }

    /**
     * Null and false both hide the button; when shown it is disabled without the alpha change, so
     * it acts as a label rather than a clickable button.
     */
    private fun setBtnAuthStatusIsVisible(value: Boolean?) {
        btnAuthStatusIsVisible = value
        findViewById<AlphaTextView>(R.id.btnAuthStatus).also {
            it.visibility = if (btnAuthStatusIsVisible == true) {
                it.isChangeAlphaWhenDisable = false
                it.isEnabled = false
                View.VISIBLE
            } else {
                it.isChangeAlphaWhenDisable = true
                it.isEnabled = true
                View.GONE
            }
        }
    }

    /**
     * Admin messages get the audit title, all other types the result title.
     */
    override fun currentTitle() = if (isAdmin) {
        "公司认证审核"
    } else {
        "公司认证结果"
    }

    override fun setup() {
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        super.setup()
        mViewModel.authMessageDetailsLivedata.observe(this) {
            onResourceChanged(it)
        }
    }

    /**
     * Each check is independent: a loading resource only shows loading, a successful one with null
     * data only shows empty, and a failure with netError only shows the network error, not the
     * general error.
     */
    private fun onResourceChanged(resource: Resource<CompanyAuthDetailsMessage>) {
        val layout = rootView
        if (resource.loading) {
            layout.showLoading()
        }
        if (resource.failure && !resource.netError) {
            layout.showError(resource)
        }
        if (resource.success && resource.data == null) {
            layout.showEmpty(resource)
        }
        if (resource.netError) {
            layout.showNetError(resource)
        }
        if (resource.success) {
            resource.data?.let {
                layout.showContent()
                findViewById<TextView>(R.id.tvStatus).text = it.statusDesc
                findViewById<TextView>(R.id.tvTime).text =
                    "申请时间：" + with(DateUtils) { it.createdAt.formatTime() }
                if (isAdmin) {
                    findViewById<TextView>(R.id.tvTitle).text = it.realName + " " + it.phone
                    findViewById<TextView>(R.id.tvCompany).let { tvCompany ->
                        tvCompany.text = "认证公司：" + it.companyName

                        tvCompany.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_icon_yy_jl_shiyou.toDrawable(this),
                            null,
                            null,
                            null
                        )
                    }
                    // Status 1 shows both audit buttons, status 2 shows only the status button;
                    // any other status leaves the buttons as they were.
                    if (isWaitAuth) {
                        findViewById<AlphaTextView>(R.id.btnRefuse).visibility = View.VISIBLE
                        findViewById<AlphaTextView>(R.id.btnConfirm).visibility = View.VISIBLE
                        // Sets visibility directly, so btnAuthStatusIsVisible and the button's
                        // enabled state are left unchanged here.
                        findViewById<AlphaTextView>(R.id.btnAuthStatus).visibility = View.GONE
                    }else if (isAuthed) {
                        findViewById<AlphaTextView>(R.id.btnRefuse).visibility = View.GONE
                        findViewById<AlphaTextView>(R.id.btnConfirm).visibility = View.GONE
                        setBtnAuthStatusIsVisible(true)
                    }
                } else {
                    // Non-admin viewers never get the audit buttons, whatever the status.
                    findViewById<AlphaTextView>(R.id.btnRefuse).visibility = View.GONE
                    findViewById<AlphaTextView>(R.id.btnConfirm).visibility = View.GONE
                    setBtnAuthStatusIsVisible(false)

                    findViewById<TextView>(R.id.tvTitle).text = it.companyName
                    findViewById<TextView>(R.id.tvCompany).let { tvCompany ->
                        tvCompany.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(this, R.drawable.ic_icon_yy_jl_shenhe),
                            null,
                            null,
                            null
                        )
                        // The non-admin layout shows the reviewer's name in this line, where the
                        // admin layout shows the company name.
                        tvCompany.text = "审核人：" + it.updatedByName
                    }

                }

            }
        }


    }

}
