/*
 * Declares the hooks a form screen calls to customize itself: extra item delegates, record id,
 * template-load feedback, list and item-view styling, and conversions of template and detail
 * beans. Every hook has a default that does nothing, returns null, false or an empty list, or
 * returns its input unchanged, so an implementer overrides only what it needs.
 */
package com.zendenor.base.form

import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.base.entity.FormDataDetailsBean
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.FormTemplateBean
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 1.addDelegateToForm。添加适配器item

 * 2.getFormRecordId。获取表单数据id

 * 3.showResourceBean。表单模板加载时的相关提示

 * 4.formTemplateAutoToast。自动显示弹窗等

 * 5.initFormRecyclerView。

 * 6.getTitleColorRes。

 * 7.initFormAdapterItemView。用于修改适配器view样式

 * 8.bindFormAdapterItemView。

 * 9.initFormAdapter。

 * 10.convertShowFormBean。用于查看、编辑的表单数据

 * 11.convertFormDetailBean。用于查看、编辑的表单数据、FormData数据

 * 12.convertFormBean。用于表单赋值

 * 13.convertShowFormDetailBean。
 */
interface FormDelegate {

    fun getFormRecordId(): String? {
        return null
    }

    /**
     * An empty list adds no extra delegates to the form adapter.
     */
    fun addDelegateToForm(): List<MyBaseAdapter.ItemViewDelegate<FormAdapterBean>> {
        return emptyList()
    }

    fun showResourceBean(resourceBean: Resource<FormTemplateBean>) {

    }

    /**
     * False by default, so automatic toasts stay off unless overridden.
     */
    fun formTemplateAutoToast(): Boolean {
        return false
    }

    fun initFormRecyclerView(rvData: RecyclerView) {

    }

    /**
     * 控制Title颜色
     */
    @ColorRes
    fun getTitleColorRes(): Int {
        return R.color.c4
    }

    fun initFormAdapterItemView(itemView: View) {

    }

    fun bindFormAdapterItemView(itemView: View, bean: FormAdapterBean, pos: Int) {

    }

    fun initFormAdapter(adapter: MyBaseAdapter<FormAdapterBean>) {

    }

    fun convertShowFormBean(bean: FormTemplateBean): FormTemplateBean {
        return bean
    }

    /**
     * Unlike the other conversions this one is suspending, so overrides may do asynchronous work;
     * the default returns the bean unchanged.
     */
    suspend fun convertFormDetailBean(bean: FormDataDetailsBean): FormDataDetailsBean {
        return bean
    }

    fun convertFormBean(bean: FormTemplateBean): FormTemplateBean {
        return bean
    }

    fun convertShowFormDetailBean(bean: FormDataDetailsBean): FormDataDetailsBean {
        return bean
    }

    /**
     * 模板加载后的赋值，同 [convertFormBean]
     */
    fun convertFormTemplateBean(bean: FormTemplateBean): FormTemplateBean {
        // Overriding convertFormBean therefore changes this result too, unless this method is
        // overridden itself.
        return convertFormBean(bean)
    }

    /**
     * 字段在归属方数据列表中的位置；为空时不刷新
     */
    fun getDataListPos(field: FormField): Int? {
        return null
    }

    /**
     * 该位置的值改变后是否需要刷新
     */
    fun isRefreshTriggerPos(pos: Int): Boolean {
        // Default false: no position triggers a refresh.
        return false
    }
}
