/*
 * Shows a paged list of visit audit records, filtered by an audit status taken from the fragment
 * arguments, with pull-to-refresh and load-more through the enterprise view model. Tapping refuse
 * or agree on a row fetches an enum dictionary from the common view model, asks for one choice in
 * a single-choice dialog, and submits an AuditBody for that row. The server result decides whether
 * the list just refreshes or the row is removed and the parent activity changes page. The row is
 * read again by position only when the dialog answers, so a list that changed in between gives
 * whatever item sits at that index, or none.
 */
package com.zendenor.enterprise.ui.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.dialog.SafetyBottomDialog
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.VisitAuditAdapter
import com.zendenor.enterprise.entity.AuditBean
import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.enterprise.ui.VisitAuditListAty
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.show
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * [mAuditStatus] audit status used to filter the listed visits
 */
class VisitAuditListFragment : LateInitFragment() {
    /**
     * The two status codes are compared with the audit response. LOAD_DATA keys the list-loading
     * launch. KEY_AUDIT_STATUS is the argument name shared by newInstance and mAuditStatus.
     */
    companion object {
        private const val STATUS_AUTH_SUCCESS = 1
        private const val STATUS_AUTH_FAIL = 2
        private const val LOAD_DATA = "load_data"
        private const val KEY_AUDIT_STATUS = "key_audit_status"

        /**
         * Use this factory rather than the constructor, because the status survives fragment
         * recreation only through the arguments bundle.
         */
        fun newInstance(auditStatus: Int) = VisitAuditListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_AUDIT_STATUS, auditStatus) }
        }
    }

    /**
     * Falls back to 0 when there are no arguments; being lazy, the value is fixed at first read.
     */
    private val mAuditStatus by lazy { arguments?.getInt(KEY_AUDIT_STATUS) ?: 0 }

    override fun getLayoutId() = R.layout.base_layout_smart_refresh_layout_for_viewpage2
    /**
     * Both views are found inside statusLayout, so they must not be touched before the content
     * view exists.
     */
    private val refreshLayout: SmartRefreshLayout by lazy { statusLayout.findViewById(R.id.refreshLayout) }
    private val rvData: RecyclerView by lazy { statusLayout.findViewById(R.id.rvData) }
    /**
     * One dialog instance is reused for every refuse and agree choice.
     */
    private val defaultSingleChooseDialog: DefaultSingleChooseDialog by lazy {
        DefaultSingleChooseDialog()
    }
    /**
     * Load-more calls load(false), which asks for the next page instead of resetting the list.
     */
    private val mAdapter: VisitAuditAdapter by lazy {
        VisitAuditAdapter(ctx).apply {
            setOnLoadMoreListener {
                load(false)
            }
        }
    }
    /**
     * Both view models are scoped to this fragment, not shared with the activity.
     */
    private val mVisitorVm: EnterpriseViewModel by lazy { ViewModelProvider(this).get() }
    private val mCommonViewModel: CommonViewModel by lazy { ViewModelProvider(this).get() }

    override fun MultipleStatusLayout.initContentView() {
        // Pull-to-refresh reloads from the first page.
        refreshLayout.init(ctx, {
            load(true)
        })
        rvData.layoutManager = LinearLayoutManager(ctx)
        rvData.adapter = mAdapter
        // The position is captured here, but the row is looked up again only after the user
        // chooses, hence getOrNull.
        mAdapter.setItemChildClickListener { view, position, _: AuditBean ->
            when (view.id) {
                R.id.tvRefuse -> {//拒绝
                    // Refusal uses the "auditMsg" dictionary and takes the third callback
                    // argument, the chosen entry of dictKeyList, and sends it as auditMsg.
                    showChooseSingleOptionDialog("auditMsg", null) { _, _, dictValue, _ ->
                        val data = mAdapter.dataList.getOrNull(position)
                        data?.apply {
                            auditUser(
                                AuditBody(
                                    visitId = visitId,
                                    auditStatus = auditNoPass(),
                                    auditMsg = dictValue
                                ),
                                position
                            )
                        }
                    }
                }
                R.id.tvAgree -> {//同意
                    // When isPassingLimit is true, a server flag decides whether a safety dialog
                    // comes first; otherwise the passing-limit choice opens directly.
                    if (IBaseHelper.isPassingLimit()) {//需要展示智小兵入园同意弹窗
                        lifeLaunch {
                            // A null result from getIsSlectCy opens no dialog and submits nothing.
                            mCommonViewModel.getIsSlectCy().data?.let {
                                if (it.flag) {
                                    val dialog = SafetyBottomDialog()
                                    dialog.show(aty.supportFragmentManager, "customDialog")
                                    // This listener only dismisses the dialog; only the agree
                                    // listener below goes on to the audit.
                                    dialog.setOnZhiXiaobingAgreeClickListener(object :
                                        SafetyBottomDialog.OnZhiXiaobingAgreeClickListener {
                                        override fun onZhiXiaobingAgreeClicked() {
                                            dialog.dismiss()
                                        }
                                    })
                                    dialog.setOnAgreeClickListener(object :
                                        SafetyBottomDialog.OnAgreeClickListener {
                                        override fun onAgreeClicked() {
                                            // Agree paths take the fourth callback argument, the
                                            // chosen entry of dictValueList, and send it as
                                            // passingLimit with auditPass() from the row.
                                            showChooseSingleOptionDialog(
                                                "passingLimit",
                                                null
                                            ) { _, _, _, dictValue ->
                                                val data = mAdapter.dataList.getOrNull(position)
                                                data?.apply {
                                                    auditUser(
                                                        AuditBody(
                                                            visitId = visitId,
                                                            auditStatus = auditPass(),
                                                            passingLimit = dictValue
                                                        ),
                                                        position
                                                    )
                                                }
                                            }
                                        }
                                    })
                                } else {
                                    // Same submission as the safety-dialog path, without the extra
                                    // confirmation step.
                                    showChooseSingleOptionDialog(
                                        "passingLimit",
                                        null
                                    ) { _, _, _, dictValue ->
                                        val data = mAdapter.dataList.getOrNull(position)
                                        data?.apply {
                                            auditUser(
                                                AuditBody(
                                                    visitId = visitId,
                                                    auditStatus = auditPass(),
                                                    passingLimit = dictValue
                                                ),
                                                position
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        showChooseSingleOptionDialog("passingLimit", null) { _, _, _, dictValue ->
                            val data = mAdapter.dataList.getOrNull(position)
                            data?.apply {
                                auditUser(
                                    AuditBody(
                                        visitId = visitId,
                                        auditStatus = auditPass(),
                                        passingLimit = dictValue
                                    ),
                                    position
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * The first load starts from page one.
     */
    override suspend fun loadData() {
        load(true)
    }

    /**
     * The auditStatus default lets a caller ask for another status, though every call here passes
     * mAuditStatus.
     */
    private fun load(isRefresh: Boolean, auditStatus: Int = mAuditStatus) {
        lifeLaunch(LOAD_DATA) {
            // loadWithStatus supplies pageNum and pageSize. On error the empty view appears only
            // when no rows are loaded yet, so earlier pages stay visible after a failed load-more.
            statusLayout.loadWithStatus(isRefresh, mAdapter, onError = {
                if (mAdapter.dataList.isEmpty()) {
                    statusLayout.showEmpty(true)
                }
            }) { pageNum, pageSize ->
                mVisitorVm.getVisitAuditList(pageNum, pageSize, auditStatus)
            }
        }
    }

    /**
     * @param dictKey case sensitive
     */
    private fun showChooseSingleOptionDialog(
        dictKey: String,
        bindViewBlock: ((DialogFragment) -> Unit)? = null,
        callBack: (dictName: String, position: Int, dictKey: String, dictValue: String) -> Unit
    ) {
        // The dictionary is fetched again for each choice. A failed request or null data shows no
        // dialog, while an unknown dictKey still opens the dialog with an empty list.
        lifecycleScope.launch {
            val resource = mCommonViewModel.getNewEnumList()
            if (resource.success) {
                resource.data?.apply {
                    val enumBean = this[dictKey]
                    val dictKeyList = enumBean?.dictKeyList
                    val dictValueList = enumBean?.dictValueList
                    defaultSingleChooseDialog.show(requireActivity(),
                        dictKeyList ?: emptyList(),
                        {
                            setDimAmount(.5f)
                        },
                        bindViewBlock
                    ) { dictName, position ->
                        val dictKey = if (dictKeyList != null) dictKeyList.getOrNull(position) ?: "" else ""
                        val dictValue =
                            if (dictValueList != null) dictValueList.getOrNull(position) ?: "" else ""
                        callBack.invoke(dictName, position, dictKey, dictValue)
                    }
                }
            }
        }
    }

    /**
     * Handles the server's answer for the row at position after submitting body.
     */
    private fun auditUser(body: AuditBody, position: Int) {
        lifecycleScope.launch {
            val resource = mVisitorVm.audit(body)
            if (resource.success) {
                resource.data?.let {
                    // When type is false, the server's describe text, if present, is passed to
                    // show(), and the list then refreshes.
                    if (!it.type) {
                        it.describe?.apply {
                            show()
                        }
                    }
                    // When type is true and the status is 1 or 2, the row is removed locally and
                    // the parent pager moves to page 1 for success or page 2 for failure. When
                    // type is true with any other status, nothing happens.
                    if (!it.type) refresh()
                    else if (it.type && (it.status == STATUS_AUTH_SUCCESS || it.status == STATUS_AUTH_FAIL)) {//移动到同意或不同意界面，移除
                        mAdapter.removeData(position)
                        val parentAty = activity
                        if (parentAty is VisitAuditListAty) {
                            parentAty.setCurrentItem(if (it.status == STATUS_AUTH_SUCCESS) 1 else 2)
                        }
                        refresh()
                    }
                }
            }
            // A failed request also refreshes, bringing the list back in line with the server.
            if (resource.failure) {
                refresh()
            }
        }
    }

    override fun refresh() {
        // Reloads only while content is showing, so an empty or error view is left as it is.
        if (statusLayout.contentViewShowed) {
            statusLayout.reload(true, false, 0L)
        }
    }
}
