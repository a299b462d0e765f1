/*
 * Shows a filled-in form record read-only. loadData takes the record ID from a field or the
 * fragment arguments, and loadFormDetail fetches the details through FormVm. It then switches the
 * status layout between empty, network error, failure and content. The adapter picks a delegate
 * for each item: text, images, any delegates the host supplies, and a fallback for non-image
 * fields. The host activity is used as FormBelong when it implements it; it can push a new ID
 * through refreshData or read the shown fields back through getFormData and getAdapterData.
 */
package com.zendenor.form.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.isImg
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormDetailOperation
import com.zendenor.base.form.filterFormField
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.form.R
import com.zendenor.form.adapter.holder.FormImagesDelegate
import com.zendenor.form.adapter.holder.TextDelegate
import com.zendenor.form.service.vm.FormVm
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.lanvotor.net.ResourceFetcher

/**
 * 表单详情: 按表单记录 ID 显示已填写的表单(文字和图片)
 */
@Route(path = "/form/FormDetailFragment")
class FormDetailFragment : LateInitFragment(), FormDetailOperation {

    private val formVm by lazy { ViewModelProvider(this).get(FormVm::class.java) }

    /**
     * Null when the host activity does not implement FormBelong; the delegates then receive null
     * and the adapter gets no extra delegates.
     */
    private val formBelong by lazy { requireActivity() as? FormBelong }

    /** 表单记录 ID, 也可以由 [refreshData] 给出 */
    private var formDetailId: String? = null

    /**
     * Defaults to true when there are no arguments or the key is absent; when false, loadData
     * switches to content even without an ID.
     */
    private val loadOnViewCreate by lazy { arguments?.getBoolean("load_data_on_view_create", true) ?: true }

    private val scrollEnable by lazy { arguments?.getBoolean("scroll_enable_key", true) ?: true }

    private val imagesDelegate by lazy { FormImagesDelegate(formBelong) }

    private val textDelegate by lazy { TextDelegate(formBelong) }

    /** 详情只读：其余不是图片的字段(输入、选择等)同文本行一样显示名称和值 */
    private val fieldTextDelegate = object : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
        // Matches every FormField that is not an image and builds its holder from textDelegate, so
        // such fields show in the text row's layout.
        override fun isForViewType(t: FormAdapterBean, position: Int): Boolean = t is FormField && !t.isImg()

        override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> = textDelegate.convertHolder(parent)
    }

    private val adapter by lazy {
        object : MyBaseAdapter<FormAdapterBean>(requireContext()) {
            override fun addDelegate(): List<ItemViewDelegate<FormAdapterBean>> =
                listOf(textDelegate, imagesDelegate) + (formBelong?.addDelegateToForm() ?: emptyList()) + fieldTextDelegate
        }
    }

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    override fun getLayoutId(): Int = R.layout.fragment_form

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = adapter
        rvData.isNestedScrollingEnabled = scrollEnable
    }

    override suspend fun loadData() {
        // The argument is read only while the field is null, so an ID set by refreshData or
        // loadFormDetail wins over the argument.
        if (formDetailId == null) formDetailId = arguments?.getString(BaseConfig.FORM_DETAIL_ID_KEY)
        val id = formDetailId
        // With no usable ID nothing is fetched; the content state is shown only when loading on
        // view creation is off, otherwise the status layout is left as it is.
        if (id.isNullOrBlank()) {
            if (!loadOnViewCreate) rootView.showContent()
            return
        }
        loadFormDetail(id)
    }

    override fun refreshData(formDetailId: String) {
        // Stored before reloading so that loadData, which skips the argument once the field is
        // set, uses this ID.
        this.formDetailId = formDetailId
        rootView.reLoadData()
    }

    override suspend fun loadFormDetail(formDetailId: String): Boolean {
        this.formDetailId = formDetailId
        val resource = ResourceFetcher.fetch(this) { formVm.fetchFormDetails(formDetailId, formBelong) }
        with(rootView) {
            // The checks are independent. A success with a null or empty field list shows only the
            // empty state and still returns true. A network error shows the net-error state, and
            // any other failure shows the failure state. Only a success with at least one field
            // shows content and fills the adapter.
            if (resource.success && resource.data?.fieldList.isNullOrEmpty()) showEmpty(resource)
            if (resource.netError) showNetError(resource)
            if (resource.failure && !resource.netError) showFailure(resource)
            if (resource.success) resource.data?.fieldList?.takeIf { it.isNotEmpty() }?.let {
                showContent()
                adapter.refreshData(it)
            }
        }
        return resource.success
    }

    /**
     * Only the FormField entries of the current adapter list, as kept by filterFormField.
     */
    override fun getFormData(): List<FormField> = adapter.dataList.filterFormField()

    override fun getAdapterData(): List<FormAdapterBean> = adapter.dataList

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // Nothing happens without result data; otherwise the image delegate handles the return
        // transition.
        data?.let { imagesDelegate.setOnExitTransition(resultCode, it) }
    }
}
