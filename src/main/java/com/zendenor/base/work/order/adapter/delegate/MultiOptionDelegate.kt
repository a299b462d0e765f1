/*
 * Renders form fields whose fieldElementCode is 1000 as a row showing a title, a count of chosen
 * handlers and their nicknames. The adapter calls isForViewType to pick this delegate, and
 * convertHolder to inflate the row layout and wrap it in a holder. The holder runs the delegate's
 * click setup once when it is created. On each bind, it parses the field's JSON value into
 * ChooseHandlerBean items and fills the three text views.
 */
package com.zendenor.base.work.order.adapter.delegate

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.google.gson.reflect.TypeToken

class MultiOptionDelegate : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs inside each holder's init block, so click handling on rootView is registered once per
     * created view rather than on every bind.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        this@MultiOptionDelegate.bindItemClick(this, R.id.rootView)
    }

    @SuppressLint("SetTextI18n")
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return MultiOptionViewHolder(
            initHolder,
            inflater.inflate(R.layout.item_form_multi_option, parent, false),
            this
        )
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean =
        t is FormField && t.fieldElementCode == 1000


    private class MultiOptionViewHolder(
        private val initializer: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
        view: View,
        private val delegate: MultiOptionDelegate,
    ) : MyBaseViewHolder<FormAdapterBean>(view) {

        init {
            initializer(this)
        }

        // Looks the view up in the holder's cache first, then in itemView, caching what it finds.
        private inline fun <reified V : View> cachedView(id: Int): V? {
            (views[id] as? V)?.let { return it }
            // On a cache miss, the view is looked up under a lock on itemView and stored in views,
            // so later binds skip findViewById.
            return synchronized(itemView) {
                itemView.findViewById<V>(id)?.also { views[id] = it }
            }
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            setBean(t)
            setPos(position)

            // The !! asserts that the layout contains all three ids; if one is missing, bind
            // throws.
            val tvTitle = cachedView<RequiredTitleView>(R.id.tvTitle)!!
            val tvContent = cachedView<TextView>(R.id.tvNumber)!!
            val tvPeopleName = cachedView<TextView>(R.id.tvName)!!
            val value = getBean() as? FormField
            value?.let {
                // Whether the field is required is worked out against the adapter's whole
                // dataList, so it can depend on other fields.
                tvTitle.setTitle(
                    it.fieldName.orEmpty(),
                    it.required(delegate.adapter.dataList),
                    R.color.c5
                )
                val handlers = it.fieldValue?.let { v ->
                    try {
                        GsonUtils.fromJson<List<ChooseHandlerBean>?>(
                            v,
                            ChooseHandlerListType().type
                        )
                    } catch (e: Exception) {
                        // Malformed JSON is swallowed here and treated the same as a missing
                        // value.
                        null
                    }
                }
                val count: String
                val nickNames: String
                // Null, empty or unparseable values clear both texts, so a recycled row shows no
                // leftover selection.
                if (handlers.isNullOrEmpty()) {
                    count = ""
                    nickNames = ""
                } else {
                    count = "${handlers.size}人"
                    // For example, handlers with nicknames "A" and null give "2人" and "A/".
                    nickNames = handlers.joinToString("/", transform = { i -> i.nickName ?: "" })
                }
                tvContent.setText(count)
                tvPeopleName.setText(nickNames)
                // The hint shows fieldTip whenever the name list is empty.
                tvPeopleName.setHint(it.fieldTip)
            }

        }
    }

    /**
     * A named TypeToken subclass keeps the list's element type at runtime, so Gson builds
     * ChooseHandlerBean objects.
     */
    class ChooseHandlerListType : TypeToken<List<ChooseHandlerBean>>()
}
