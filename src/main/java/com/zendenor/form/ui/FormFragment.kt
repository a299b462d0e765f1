/*
 * Loads a form template through FormVm, reflects loading, failure, empty and network-error states
 * on statusLayout, and renders the template's fields in a RecyclerView through FormAdapter. The
 * adapter repaints rows through the refreshFormItem callback and opens the photo picker through
 * its last lambda. Submitting checks required fields, uploads every picked photo in one batch,
 * writes the returned URLs back into the fields, then submits through FormVm on the main thread. A
 * host activity that implements FormBelong receives each resource, may replace the template before
 * display, and may customise the adapter and list.
 */
package com.zendenor.form.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.FormTemplateBean
import com.zendenor.base.entity.clearUpload
import com.zendenor.base.entity.convertImgUrl
import com.zendenor.base.entity.required
import com.zendenor.base.entity.uploadPhoto
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormOperation
import com.zendenor.base.form.RefreshFormItem
import com.zendenor.base.form.filterFormField
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.OssUploadResult
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.form.R
import com.zendenor.form.location.FormAdapter
import com.zendenor.form.service.vm.FormVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.isPhoneNumber
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.toast
import com.zendenor.utils.photo.PickMediaUtil
import kotlinx.android.synthetic.main.fragment_form.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
Form入口Fragment, 获取template, 显示UI, 提交数据
*/
@Route(path = "/form/FormFragment")
class FormFragment : LateInitFragment(), FormOperation {

    /**
     * Set only when a successful resource carries data; submitForm returns null while it is still
     * null.
     */
    private var bean: FormTemplateBean? = null

    private val formVm by lazy { ViewModelProvider(this).get(FormVm::class.java) }

    /**
     * Null when the host activity does not implement FormBelong, so every use goes through a safe
     * call.
     */
    private val formBelong by lazy { requireActivity() as? FormBelong }

    /**
     * A missing argument gives an empty code; scrollEnable and showStatus default to true.
     */
    private val templateCode by lazy { arguments?.getString("template_code_key") ?: "" }

    private val scrollEnable by lazy { arguments?.getBoolean("scroll_enable_key", true) ?: true }

    private val showStatus by lazy { arguments?.getBoolean("show_multi_status_layout_key", true) ?: true }

    private val adapterList: List<FormAdapterBean>
        get() = formAdapter.dataList

    /**
     * Rebuilt from the adapter data on every read.
     */
    private val formList: List<FormField>
        get() = formAdapter.dataList.filterFormField()

    private val pickMediaUtil by lazy { PickMediaUtil(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer uses the fragment as its lifecycle owner, so template updates arrive
        // through onResourceChanged.
        formVm.formTemplate.observe(this) { onResourceChanged(it) }
    }

    /**
     * The state checks are independent ifs. A failure with netError set shows only the net-error
     * view. A success with null data shows the empty view and then returns before the content is
     * shown.
     */
    private fun onResourceChanged(resource: Resource<FormTemplateBean>) {
        formBelong?.showResourceBean(resource)
        val stateLayout = statusLayout
        if (resource.loading) stateLayout.showLoading()
        if (resource.failure && !resource.netError) stateLayout.showFailure(resource)
        if (resource.success && (resource.data == null)) stateLayout.showEmpty(resource)
        if (resource.netError) stateLayout.showNetError(resource)
        if (resource.success) {
            val needShowBean = resource.data ?: return

            stateLayout.showContent()
            // The FormBelong conversion takes precedence, and the server bean is the fallback.
            val template = formBelong?.convertShowFormBean(needShowBean) ?: needShowBean
            bean = template
            val formFieldList = bean?.formFieldList ?: emptyList()

            formAdapter.refreshData(formFieldList)
        }
    }

    // UI -----------------------------------------------------
    private val refreshFormItem: (needRefreshAll: Boolean, position: Int, payload: String) -> Unit = { refreshSelf, pos, payload ->
        if (statusLayout.contentViewShowed && isAdded) {
            // Calls are ignored until the content view is shown and the fragment is attached.
            // Notifying the adapter while the RecyclerView is computing layout would throw, so the
            // refresh is posted instead. Any exception is printed and not propagated.
            try {
                if (rvData.isComputingLayout) {
                    rvData.post { refreshAdapter(refreshSelf, pos, payload) }
                } else {
                    refreshAdapter(refreshSelf, pos, payload)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val formAdapter by lazy {
        // The fragment and the ViewModel are passed as lambdas. The last lambda configures the
        // photo dialog with the maximum count, the current selection and the result callback.
        FormAdapter(requireContext(), { this }, { formVm }, formBelong, refreshFormItem) { maxSelectNum, selectionPicture, pictureResult ->
            pickMediaUtil.showPhotoDialog {
                this.maxSelectNum = maxSelectNum
                this.selectionPicture = selectionPicture
                this.pictureResult = pictureResult
            }
        }
    }

    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }

    /**
     * Runs on Dispatchers.Default. Without needRefreshAll, only pos is refreshed, and only when
     * refreshSelf is true. With it, every index except pos is refreshed, and pos too when
     * refreshSelf is true. For example, 5 rows with pos 2 and refreshSelf false refresh rows 0, 1,
     * 3 and 4.
     */
    private fun refreshAdapter(refreshSelf: Boolean, pos: Int, payload: String) {
        if (!statusLayout.contentViewShowed) return
        this.lifeLaunch(Dispatchers.Default) {
            if (!formAdapter.needRefreshAll) {
                if (refreshSelf) refreshItem(pos, payload)
            } else {
                repeat(adapterList.size) { index ->
                    if (pos != index || refreshSelf) refreshItem(index, payload)
                }
            }
        }
    }

    private suspend fun refreshItem(pos: Int, payload: String) {
        if (!statusLayout.contentViewShowed) return
        // Only visible rows are notified; rows outside the visible range are skipped here.
        if (pos < layoutManager.findFirstVisibleItemPosition()) return
        if (pos > layoutManager.findLastVisibleItemPosition()) return
        // Adapter notifications must run on the main thread.
        withContext(Dispatchers.Main.immediate) { formAdapter.notifyItemChanged(pos, payload) }
    }

    // 提交网络 --------------------------------------------------
    private suspend fun uploadImg(): OssUploadResult {
        // Runs on IO. URLs are rewritten only when the upload succeeds and urlMap is non-null, and
        // the result is returned either way.
        return withContext(Dispatchers.IO) {
            val allPicture = mutableListOf<PickMediaUtil.PictureBean>()
            // 1.全部收集
            formList.forEach { allPicture.addAll(it.uploadPhoto()) }
            // 2.上传
            val uploadResult = OssUploadHelper.uploadPictures2Oss(allPicture, requireContext())
            // 3.url reset
            if (uploadResult.success) {
                uploadResult.urlMap?.let { urlMap ->
                    formList.convertImgUrl(urlMap)
                }
            }
            return@withContext uploadResult
        }
    }

    override fun refreshData(list: List<FormField>) {
        formAdapter.refreshData(list)
    }

    override fun refreshFormItem(): RefreshFormItem = refreshFormItem

    override suspend fun loadData() {
        // FormVm publishes the request's outcome to formTemplate, which drives onResourceChanged.
        this.lifeLaunch(key = LOAD_DATA_KEY) { formVm.requestTemplate(this@FormFragment, templateCode, formBelong) }
    }

    override suspend fun submitForm(checkRequire: Boolean, autoToast: Boolean): Int? {
        // Returns null when there is no template, when a required field is missing, or when the
        // upload fails. Otherwise it returns the submit resource's data.
        return withContext(Dispatchers.Default) {
            if (bean == null) return@withContext null
            // 1.检查必填项
            if (checkRequire) this@FormFragment.checkRequire(autoToast)?.let { if (it.isNotBlank()) return@withContext null }
            // 2.上传图片url到数据结构
            if (!uploadImg().success) return@withContext null

            // The submit call switches back to the main thread. Fields are passed through
            // clearUpload first.
            return@withContext withContext(Dispatchers.Main.immediate) {
                // 3.提交
                formVm.submitFormAwait(this@FormFragment, bean!!.templateCode, formList.clearUpload())
            }.data
        }
    }

    /**
     * True as soon as any field holds input.
     */
    override fun inputNotEmpty(): Boolean = formList.any { it.isNotEmpty() }

    override fun checkRequire(autoToast: Boolean): String? {
        // Because && binds tighter than ||, this matches a field that is required but empty, or a
        // phone field whose value is not a valid number.
        val field = formList.firstOrNull {
            it.required(formAdapter.dataList) && !it.isNotEmpty() || it.isPhone() && !isPhoneNumber(it.fieldValue)
        } ?: return null
        // The tip is chosen in this order: the phone-number message, then the field's own tip,
        // then a generated "cannot be empty" text.
        val tip = if (field.isPhone()) {
            resString(R.string.base_please_enter_the_correct_phone_number)
        } else if (field.fieldTip.isNullOrBlank()) {
            "${field.fieldName}不能为空"
        } else {
            field.fieldTip
        }
        if (autoToast) tip.toast()
        // Returns the offending field's name, or null when every field passes.
        return field.fieldName
    }

    override fun getAdapterData(): List<FormAdapterBean> = adapterList

    override fun getFormData(): List<FormField> = formList

    override fun refresh() {
        statusLayout.autoRefresh()
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        // 不显示状态视图时, 加载中也只显示内容区域
        if (!showStatus) setCustomLoadingView { View(context) }
    }

    override fun getLayoutId() = R.layout.fragment_form

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = layoutManager
        rvData.adapter = formAdapter
        // The FormBelong hooks run after the layout manager and adapter are attached.
        formBelong?.initFormAdapter(formAdapter)
        formBelong?.initFormRecyclerView(rvData)

        // Only the overscroll effect is turned off; scrolling itself is not disabled.
        if (!scrollEnable) rvData.overScrollMode = View.OVER_SCROLL_NEVER
    }

    companion object {
        private const val LOAD_DATA_KEY = "load_data"
    }
}
