/*
 * Supplies a RecyclerView adapter for form entries, with one delegate per field type. The
 * delegates share the owning FormDelegate and the refresh callback. Some also get a lazily
 * supplied lifecycle owner and view model, others the photo-picking callback, so rows report edits
 * through those hooks rather than to the adapter itself. Whenever data is added or replaced, the
 * adapter rescans the whole list and sets needRefreshAll if any form field declares a requires
 * list in its initial value.
 */
package com.zendenor.form.location

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormDelegate
import com.zendenor.base.form.filterFormField
import com.zendenor.form.adapter.holder.BlackAndGreyDelegate
import com.zendenor.form.adapter.holder.BlackAndWhiteDelegate
import com.zendenor.form.adapter.holder.DropDownSelectDelegate
import com.zendenor.form.adapter.holder.JbSelectLetDelegate
import com.zendenor.form.adapter.holder.MultiLineInputDelegate
import com.zendenor.form.adapter.holder.MultiSelectDelegate
import com.zendenor.form.adapter.holder.NumberInputDelegate
import com.zendenor.form.adapter.holder.RadioSelectDelegate
import com.zendenor.form.adapter.holder.SelectTimeDelegate
import com.zendenor.form.adapter.holder.TextInputDelegate
import com.zendenor.form.adapter.holder.UploadImgDelegate
import com.zendenor.form.adapter.holder.UploadImgWithTipDelegate
import com.zendenor.form.viewmodel.FormViewModel
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate
import com.zendenor.utils.photo.PickMediaUtil.PictureBean

class FormAdapter(
    context: Context,
    private val lifecycleOwnerProvider: () -> LifecycleOwner,
    private val orderVmProvider: () -> FormViewModel,
    private val belong: FormDelegate?,
    private val refreshFormItemCallback: (expandOnly: Boolean, needRefreshForm: Int, exceptLabel: String) -> Unit,
    private val pickPhotoCallback: (maxCount: Int, choose: List<PictureBean>?, setImgList: (List<PictureBean>) -> Unit) -> Unit
) :
    MyBaseAdapter<FormAdapterBean>(context) {

    override fun addDelegate(): MutableList<ItemViewDelegate<FormAdapterBean>> {
        // The twelve built-in delegates come first, and any supplied by the owner are appended
        // after them.
        val result = mutableListOf<ItemViewDelegate<FormAdapterBean>>(
            DropDownSelectDelegate(context, belong, refreshFormItemCallback),
            TextInputDelegate(belong, refreshFormItemCallback),
            NumberInputDelegate(belong, refreshFormItemCallback),
            MultiLineInputDelegate(belong, refreshFormItemCallback),
            RadioSelectDelegate(belong, refreshFormItemCallback),
            MultiSelectDelegate(belong, refreshFormItemCallback),
            SelectTimeDelegate(belong, refreshFormItemCallback),
            BlackAndWhiteDelegate(belong, refreshFormItemCallback, lifecycleOwnerProvider, orderVmProvider),
            JbSelectLetDelegate(belong, refreshFormItemCallback, lifecycleOwnerProvider, orderVmProvider),
            BlackAndGreyDelegate(belong, refreshFormItemCallback, lifecycleOwnerProvider, orderVmProvider),
            UploadImgDelegate(RecyclerView.RecycledViewPool(),belong, refreshFormItemCallback, pickPhotoCallback),
            UploadImgWithTipDelegate(belong, refreshFormItemCallback, pickPhotoCallback)
        )
        // With a null belong, only the built-in delegates are registered.
        belong?.let {
            result.addAll(it.addDelegateToForm())

        }
        return result
    }


    /**
     * Scans the entries kept by filterFormField and stops at the first whose initValue has a
     * non-empty requires list. A null initValue, or a null or empty requires, counts as no
     * dependency, so an empty list leaves the flag false.
     */
    private fun updateNeedRefreshAll() {
        val tempData = dataList.filterFormField().firstOrNull() {
            val tempList = it.initValue?.requires
            !tempList.isNullOrEmpty()
        }
        needRefreshAll = tempData != null
    }

    /**
     * True when at least one field in the current data lists entries in initValue.requires. It is
     * recomputed after every addData and refreshData call.
     */
    var needRefreshAll = false
    override fun addData(list: List<FormAdapterBean>) {
        dataList.addAll(list)
        notifyDataSetChanged()
        // The scan covers the whole list, including entries added by earlier calls, not just the
        // new batch.
        updateNeedRefreshAll()
    }

    override fun refreshData(ls: List<FormAdapterBean>) {
        // The scan runs after the superclass call, so it sees whatever list that call leaves
        // behind.
        super.refreshData(ls)
        updateNeedRefreshAll()
    }


}
