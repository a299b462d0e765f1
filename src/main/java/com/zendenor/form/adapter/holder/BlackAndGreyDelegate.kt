/*
 * Renders form fields whose element code is TEXT_BLACK_GREY and fills them from a scanned QR code.
 * On each bind, the holder caches its title and scan-menu views. Inside the owner's lifecycle
 * scope, it then replaces its earlier observer on the "scan_qr_result_key" event bus channel with
 * a new one. Each scan result is parsed as JSON into a QrcodeBean, and a present deviceId triggers
 * a device fetch through the view model. On success, the field's remark picks one device property,
 * which is copied into both the value text and the field's fieldValue.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.entity.DeviceTypeEnity
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.form.service.vm.FormVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class BlackAndGreyDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: (fromUser: Boolean, pos: Int, value: String) -> Unit,
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> FormVm,
) : com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs in each new holder's init block with the holder as receiver; as written it does
     * nothing.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
    }

    /**
     * These getters call the supplied functions on every read, so the current owner and view model
     * are used at the moment each is needed.
     */
    private val owner: LifecycleOwner
        get() = getOwner()
    private val lifecycleScope
        get() = owner.lifecycleScope
    private val orderVm: FormVm
        get() = getOrderVm()


    override fun convertHolder(parent: ViewGroup) = object : MyBaseViewHolder<FormAdapterBean>(
        inflater.inflate(R.layout.adapter_blackandgrey, parent, false)
    ) {
        init {
            initHolder()
        }

        // The observer this holder registered on its latest bind, kept so the next bind can detach
        // it before attaching a new one.
        private var scanObserver: Observer<String>? = null

        override fun bind(
            t: FormAdapterBean,
            position: Int,
            payload: String?
        ) {
            setBean(t)
            setPos(position)
            // look the view up in the holder's cache first, otherwise find it and cache it
            val titleView = (views[R.id.tvTitle6] as? TextView ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvTitle6)?.also { views[R.id.tvTitle6] = it }
            })!!
            val layout = (views[R.id.constraintScanMenushow] as? ConstraintLayout ?: synchronized(itemView) {
                itemView.findViewById<ConstraintLayout>(R.id.constraintScanMenushow)
                    ?.also { views[R.id.constraintScanMenushow] = it }
            })!!

            lifecycleScope.launch {
                // Without this removal, a recycled holder would pile up one observer per bind, and
                // a single scan would trigger one device fetch per earlier bind.
                scanObserver?.let { LiveEventBus.get<String>("scan_qr_result_key").removeObserver(it) }
                LiveEventBus.get<String>("scan_qr_result_key")
                    .observe(owner, Observer<String> {
                        // The scan menu is shown for every event, including ones whose payload
                        // fails to parse.
                        layout.visibility = View.VISIBLE
                        val qrBean: QrcodeBean? = if (it != null) {
                            // Malformed JSON is swallowed here and becomes a null bean, so no
                            // fetch follows.
                            try {
                                GsonUtils.fromJson<QrcodeBean>(it, object : TypeToken<QrcodeBean>() {}.type)
                            } catch (e: Exception) {
                                null
                            }
                        } else null
                        qrBean?.deviceId?.let { id ->
                            orderVm.fetchDevice(id)
                                .observe(owner) { res: Resource<DeviceTypeEnity> ->
                                    if (res.success) {
                                        // This reads the holder's bean as last set by setBean when
                                        // the response arrives, not the item captured at bind
                                        // time; anything other than a FormField ends the handler.
                                        val bean = (bean as? FormField) ?: return@observe
                                        titleView.text = bean.fieldName
                                        // The position passed on is the one captured when this
                                        // observer was created.
                                        this@BlackAndGreyDelegate.belong?.bindFormAdapterItemView(
                                            itemView, bean, position
                                        )
                                        // The remark chooses the device property to copy. For
                                        // example, remark "deviceSn" writes res.data.deviceSn to
                                        // form_textview5 and to fieldValue. A remark outside these
                                        // five leaves both unchanged, and null data writes null.
                                        bean.remark?.let { remark ->
                                            when (remark) {
                                                "name" -> {
                                                    setText2(R.id.form_textview5, res.data?.name)
                                                    bean.fieldValue = res.data?.name
                                                }

                                                "subsystemName" -> {
                                                    setText2(
                                                        R.id.form_textview5, res.data?.subsystemName
                                                    )
                                                    bean.fieldValue = res.data?.subsystemName
                                                }

                                                "deviceSn" -> {
                                                    setText2(R.id.form_textview5, res.data?.deviceSn)
                                                    bean.fieldValue = res.data?.deviceSn
                                                }

                                                "location" -> {
                                                    setText2(
                                                        R.id.form_textview5, res.data?.location
                                                    )
                                                    bean.fieldValue = res.data?.location
                                                }

                                                "typeName" -> {
                                                    setText2(R.id.form_textview5, res.data?.typeName)
                                                    bean.fieldValue = res.data?.typeName

                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    }.also { scanObserver = it })
            }
        }
    }

    /**
     * Only FormField items with the TEXT_BLACK_GREY element code are handled by this delegate.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == FieldElementCode.TEXT_BLACK_GREY
    }

}
