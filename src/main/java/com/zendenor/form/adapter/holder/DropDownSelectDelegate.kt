/*
 * Renders form fields whose element code is DROP_DOWN_SELECT and lets the user pick their value
 * from a bottom dialog. Tapping the text or arrow parses the field's triggerConditionValue as a
 * JSON list of strings and suspends in getFieldValue until the dialog is confirmed or dismissed. A
 * confirmed choice is written to fieldValue and shown. If that replaces a non-empty value at a
 * position that belong reports as a refresh trigger, refreshFormItem is asked to rebind it. The
 * dialog's option list is cached in a tag on the item view and cleared when the holder binds a
 * different bean.
 */
package com.zendenor.form.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogWrapper
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class DropDownSelectDelegate(
    context: Context,
    private val belong: FormBelong?,
    private val refreshFormItem: (Boolean, Int, String) -> Unit,
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    companion object {
        private const val REFRESH_VALUE = "refresh_value"
    }

    /**
     * Runs once per holder from its init block; the listeners read bean at click time, so a
     * recycled holder acts on whatever item it currently shows.
     */
    private val initHolder:MyBaseViewHolder<FormAdapterBean>.()->Unit = {
        //选择的选项值发生变化时，也需要刷新UI
        val tvSelect = findCachedView<TextView>(R.id.tvSelect)
        val ivMore: ImageView = findCachedView(R.id.ivMore)
        tvSelect.addTextChangedListener {
            // The arrow's selected state follows whether the text is non-blank.
            ivMore.isSelected = !it.isNullOrBlank()
        }
        ivMore.setOnClickListener {
            tvSelect.performClick()
        }
        tvSelect.setOnClickListener {
            val field = bean as? FormField ?: return@setOnClickListener
            (context as AppCompatActivity).lifecycleScope.launch {
                // A null triggerConditionValue ends the coroutine without a dialog, and a null
                // result leaves fieldValue unchanged.
                getFieldValue(context, itemView, field.triggerConditionValue ?: return@launch)?.let {
                    val oldValue = field.fieldValue
                    field.fieldValue = it
                    // The holder may have been rebound to another item while the dialog was open,
                    // so the text is only set if it still shows this field.
                    if (bean === field) tvSelect.text = it
                    //刷新值
                    if (!TextUtils.isEmpty(oldValue)) {
                        // A first choice does not refresh. Going from "" to "A" stops here, while
                        // going from "A" to "B" refreshes if the position is a trigger.
                        val realPos = belong?.getDataListPos(field)
                        if (realPos != null && belong?.isRefreshTriggerPos(realPos) == true)
                            refreshItem(realPos, REFRESH_VALUE)
                    }
                }
            }
        }
    }

    /**
     * Bridges the dialog callbacks to one suspend result: the selected text on confirm, or null
     * when there are no options or the dialog is dismissed without confirming.
     */
    private suspend fun getFieldValue(
        context: Context, itemView: View,
        fieldInitialValue: String
    ): String? = suspendCoroutine { continuation ->
        //获得默认值
        val fieldValues = try {
            GsonUtils.fromJson<List<String>>(fieldInitialValue, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            // Malformed JSON is treated like an empty list, so the coroutine resumes with null and
            // no dialog is shown.
            null
        }
        if (fieldValues.isNullOrEmpty()) {
            continuation.resume(null)
            return@suspendCoroutine
        }
        // Shared with ConfirmClickListener so the dismiss listener can tell a confirmed close from
        // a cancelled one.
        val dataChanged = Ref.BooleanRef()
        // Reuses the list saved on the item view by a previous dismiss; otherwise every option
        // starts inactive.
        val entityList = getEntityList(itemView)
            ?: fieldValues.map { TypeEntity(it, false) }.toMutableList()


        // On every dismissal the list is saved back to the item view, and the coroutine is resumed
        // with null only if confirm did not already resume it.
        DialogWrapper.Builder(context)
            .setTheme(R.layout.dialog_layout_choose_type)
            .setText(R.id.tvTitle, "服务分类")
            .setOnDismissListener { saveEntityList(itemView, entityList);if (!dataChanged.element) continuation.resume(null) }
            .setOnBindViewHolderListener { dialog, viewHolder, _ ->
                val clickView =
                    viewHolder?.findViewById<View>(R.id.tvConfirm) ?: return@setOnBindViewHolderListener

                val rvList = viewHolder.findViewById<RecyclerView>(R.id.rvList)
                // Flexbox in row direction with FLEX_START places the options left-aligned and
                // wraps them onto new lines.
                val manager = FlexboxLayoutManager(context)
                manager.flexDirection = FlexDirection.ROW
                manager.justifyContent = JustifyContent.FLEX_START
                rvList.layoutManager = manager
                val adapter = TypeChooseAdapter(entityList.toMutableList())

                rvList.adapter = adapter
                clickView.setOnClickListener(ConfirmClickListener(clickView, adapter, dataChanged, dialog, continuation));
                // Cancel is gated by clickEnable() on the confirm view, not on the cancel view.
                viewHolder.findViewById<View>(R.id.tvCancel).setOnClickListener(DismissClickListener(clickView, dialog))
            }.show((context as AppCompatActivity).lifecycle, context.supportFragmentManager, "getFieldValue", DialogType.BOTTOM)

    }


    class DropDownViewHolder(
        private val initHolder:MyBaseViewHolder<FormAdapterBean>.()->Unit,
        view: View,
        private val delegate: DropDownSelectDelegate
    ) :
        MyBaseViewHolder<FormAdapterBean>(view) {
        init {
            initHolder()
        }
        override fun bind(t: FormAdapterBean, pos: Int, payload: String?) {
            // A different bean drops the cached option list, so one field's dialog state is not
            // reused for another.
            if (bean !== t) itemView.setTag(R.id.item_data_List, null)
            bean = t
            setPos(pos)
            (bean as? FormField)?.let {
                val tvSelect = findCachedView<TextView>(R.id.tvSelect)
                val titleView = findCachedView<RequiredTitleView>(R.id.tvTitle)
                // REFRESH_VALUE only updates the text, a blank payload does a full bind, and any
                // other payload skips both but still reaches bindFormAdapterItemView.
                if (payload == REFRESH_VALUE) {
                    //赋值
                    tvSelect.text = it.fieldValue

                } else if ((payload.isNullOrBlank())) {
                    // Whether the field is required is computed against the whole adapter data
                    // list.
                    titleView.setTitle(it.fieldName.orEmpty(), it.required(delegate.adapter.dataList))
                    tvSelect.text = it.fieldValue
                    tvSelect.hint = it.fieldTip

                }
                delegate.belong?.bindFormAdapterItemView(itemView, it, pos)
            }

        }

    }

    private fun refreshItem(pos: Int, payload: String) {
        refreshFormItem(true, pos, payload)
    }

    private fun saveEntityList(itemView: View, list: List<TypeEntity>) {
        itemView.setTag(R.id.item_data_List, list)
    }

    private fun getEntityList(itemView: View): MutableList<TypeEntity>? {
        // Returns null when the tag is absent or is not a MutableList.
        return itemView.getTag(R.id.item_data_List) as? MutableList<TypeEntity>
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return (t is FormField && t.fieldElementCode == FieldElementCode.DROP_DOWN_SELECT)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return DropDownViewHolder(initHolder,
            layoutInflater.inflate(R.layout.adapter_form_drop_down_select_new, parent, false),
            this
        )
    }


}

// Looks the view up in the holder's view cache, falling back to findViewById and caching the result
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V {
    // On a cache miss the lookup runs under a lock on itemView, and an id missing from the layout
    // caches nothing.
    val view = map[id] as? V ?: synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { map[id] = it }
    }
    // Throws if the id is not in the inflated layout.
    return view!!
}
