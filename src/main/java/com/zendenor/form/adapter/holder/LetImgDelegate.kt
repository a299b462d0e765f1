/*
 * Shows each LET_IMG form field as a row with a fixed label and a button that opens the field's
 * images in PicBrowsingAty. The delegate claims matching items, inflates adapter_let_img and
 * builds an ImageFieldHolder with a no-op init hook and itself. Each bind splits fieldValue on
 * commas and installs a new ImageClickListener that holds that list and uses the delegate's
 * context to launch the browser.
 */
package com.zendenor.form.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * -------|告警联动图片委托|---------
 * 1、可通过构造传入当前委托的归属（FormBelong）
 * 2、获取类型为表单：116的项，并用指定的item布局进行填充
 * 3、配置空Item初始化，查看按钮点击事件
 */
class LetImgDelegate(private val belong: FormBelong?) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // Only FormField items can match; any other FormAdapterBean returns false and is left to
        // another delegate.
        if (t is FormField) return t.fieldElementCode == FieldElementCode.LET_IMG
        return false
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> =
        ImageFieldHolder(initHolder, inflater.inflate(R.layout.adapter_let_img, parent, false), this)


    /**
     * Runs once per holder from its init block; the empty object keeps the hook in place without
     * doing any work.
     */
    private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit = EmptyImageHolderInit

    private object EmptyImageHolderInit : (MyBaseViewHolder<FormAdapterBean>) -> Unit {
        override fun invoke(holder: MyBaseViewHolder<FormAdapterBean>) {}
    }

    private class ImageFieldHolder(
        private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit,
        itemView: View, private val delegate: LetImgDelegate
    ) : MyBaseViewHolder<FormAdapterBean>(itemView) {
        init {
            initHolder.invoke(this)
        }

        @SuppressLint("SetTextI18n")
        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position
            if (bean is FormField) {
                val caption = (bean as FormField).fieldValue
                val tv_text = findTextView(R.id.form_textview)
                val tv_see = findTextView(R.id.textViewSeePicture)
                tv_text.text = "告警联动图片"
                tv_see.text = "查看"
                // A fieldValue of "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]; a null fieldValue gives
                // a null list, which the listener turns into a toast instead of a launch.
                val dataList = caption?.split(",")?.toList()
                tv_see.setTriggerDelay(600L)
                // A new listener is set on every bind so a recycled holder carries the list of the
                // row it now shows.
                tv_see.setOnClickListener(ImageClickListener(tv_see, dataList, delegate))
            }
        }

        // Looks the view up in the holder's cache first, then in itemView, caching what it finds
        private fun findTextView(id: Int): TextView {
            var view = viewCache[id] as? TextView
            if (view == null) {
                synchronized(itemView) {
                    view = itemView.findViewById(id)
                    view?.let { viewCache[id] = it }
                }
            }
            return view!!
        }
    }

    private class ImageClickListener(
        private val textView: View,
        private val list: List<String>?,
        private val delegate: LetImgDelegate
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The click is acted on only when clickEnable() on the button returns true.
            if (textView.clickEnable()) {
                val view = view as TextView
                if (list == null) {
                    ToastUtils.showShort("没有可查看的图片")
                    return
                }
                // Passes the whole list and 0 to the browser.
                PicBrowsingAty.launch(delegate.context, null, list, 0)
            }
        }
    }
}
