/*
 * Shows each LET_VIDEO_NOW form field as a row labelled for live video, with a play button that
 * opens the video player through RouterJump. Matching, inflation and holder creation follow the
 * same path as the image delegate and reuse the adapter_let_img layout, whose textViewSeePicture
 * view serves here as the play button. Each bind attaches a new VideoClickListener that holds the
 * field's raw fieldValue and the delegate, whose context starts the player.
 */
package com.zendenor.form.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.utils.RouterJump
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * -------|实时视频委托|---------
 * 1、可通过构造传入当前委托的归属（FormBelong）
 * 2、获取类型为表单：118的项，并用指定的item布局进行填充
 * 3、配置空Item初始化，播放按钮点击事件
 */
class LetNowVideoDelegate(private val belong: FormBelong?) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // Only FormField items can match; any other FormAdapterBean returns false.
        if (t is FormField) return t.fieldElementCode == FieldElementCode.LET_VIDEO_NOW
        return false
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> =
        VideoFieldHolder(initHolder, inflater.inflate(R.layout.adapter_let_img, parent, false), this)


    /**
     * Called once from each holder's init block; the empty object does no work.
     */
    private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit =
        EmptyVideoHolderInit

    private object EmptyVideoHolderInit : (MyBaseViewHolder<FormAdapterBean>) -> Unit {
        override fun invoke(holder: MyBaseViewHolder<FormAdapterBean>) {}
    }

    private class VideoFieldHolder(
        private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit,
        itemView: View, private val delegate: LetNowVideoDelegate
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
                // These ids come from the layout shared with the image delegate, so changing them
                // there affects both rows.
                val tv_see = findTextView(R.id.textViewSeePicture)
                val tv_text = findTextView(R.id.form_textview)
                val videoSrc = caption?.split(",")?.toList()
                tv_text.text = "实时视频"
                tv_see.text = "播放"
                tv_see.setTriggerDelay(600L)
                // The listener gets the whole fieldValue string without splitting it, and a new
                // listener per bind keeps a recycled holder from playing the previous row's video.
                tv_see.setOnClickListener(VideoClickListener(tv_see, delegate,caption))
            }
        }

        // Looks the view up in the holder's cache first, then in itemView, caching what it finds
        private fun findTextView(id: Int): TextView {
            var view = viewCache[id] as? TextView
            if (view == null) {
                synchronized(itemView) {
                    view = itemView.findViewById(id)
                    // Only views that are found are cached, so a miss is looked up again on the
                    // next call.
                    view?.let { viewCache[id] = it }
                }
            }
            return view!!
        }
    }

    private class VideoClickListener(
        private val textView: View,
        private val delegate: LetNowVideoDelegate, private val videoUrl: String?
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The click is acted on only when clickEnable() on the button returns true.
            if (textView.clickEnable()) {
                val view = view as TextView
                // The stored value goes to the player unchanged, including when it is null.
                RouterJump.launchVideoPlayerAty(delegate.context, videoUrl)
            }
        }
    }
}
