/*
 * Renders a form field whose value is a JSON list of image/video entries as up to three cover
 * images, each opening a video page when tapped. The delegate claims matching FormField beans and
 * inflates the layout. On each bind, its holder first resets all three covers, then parses
 * fieldValue with Gson and loads each entry's img into the cover at the same index. It also
 * attaches a listener that carries that entry's video. At click time, the listeners read the
 * delegate's context and navigate through ARouter with the URL as an extra.
 */
package com.zendenor.form.adapter.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.form.bean.ImageOrVideoBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.gson.reflect.TypeToken

/**
 * 表单视频项（元素编码 117），最多展示三个视频封面
 */
class LetVideoDelegate(private val belong: FormBelong?) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    /**
     * An empty setup lambda handed to every holder, which runs it once from its init block.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {}

    /**
     * The delegate passes itself to the holder so the click listeners can reach delegate.context
     * when a cover is tapped.
     */
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view = inflater.inflate(R.layout.adapter_let_video, parent, false)
        return ImageVideoViewHolder(initHolder, view, this)
    }

    /**
     * Only a FormField whose element code is LET_VIDEO is claimed, and any other bean returns
     * false.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == FieldElementCode.LET_VIDEO
    }

    class ImageVideoViewHolder(
        private val holderInit: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
        itemView: View,
        private val delegate: LetVideoDelegate,

        ) :
        MyBaseViewHolder<FormAdapterBean>(itemView) {
        init {
            holderInit()
        }
        /**
         * The holder stores the bean and position, then redraws all three covers from scratch on
         * every bind.
         */
        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            this.bean = t
            this.pos = position
            if (bean is FormField) {
                with(bean as FormField) {
                    val fieldValue = this.fieldValue
                    // The raw field value is logged at error level on every bind, including when
                    // it is null.
                    LogUtils.e("fieldValuesdevs",fieldValue)

                    // Each of the three views is force-unwrapped, so bind throws if the inflated
                    // layout lacks any of these ids.
                    getView<ImageView>(R.id.textViewSeePicture1)!!.let { cover1 ->
                        getView<ImageView>(R.id.textViewSeePicture2)!!.let { cover2 ->
                            getView<ImageView>(R.id.textViewSeePicture3)!!.let { cover3 ->
                                cover1.setImageDrawable(null)
                                cover1.setOnClickListener(null)
                                cover2.visibility = View.GONE
                                cover2.setOnClickListener(null)
                                cover3.visibility = View.GONE
                                cover3.setOnClickListener(null)

                                // Stays null when fieldValue is null, so nothing below is bound
                                // and the covers keep their reset state.
                                var imageOrVideos: List<ImageOrVideoBean>? = null
                                if (fieldValue != null) {
                                    // Any exception from parsing is logged, which leaves
                                    // imageOrVideos null, so no cover or click listener is bound
                                    // for this field.
                                    try {
                                        // The TypeToken subclass carries the full generic list
                                        // type to Gson, which a plain class literal cannot do
                                        // because of erasure.
                                        imageOrVideos = GsonUtils.fromJson<List<ImageOrVideoBean>?>(
                                            fieldValue,
                                            ImageVideoListTypeToken().type
                                        )
                                    } catch (e: Exception) {
                                        LogUtils.e(e)
                                    }
                                }

                                // An empty list reaches the else branch, so only a log line is
                                // written and every cover stays reset.
                                imageOrVideos?.run {
                                    if (isNotEmpty()) {
                                        // Index 0 is safe here because isNotEmpty was checked.
                                        // Entries beyond the third are ignored, so a list of five
                                        // shows three covers.
                                        val imageOrVideoBean1: ImageOrVideoBean = this[0]
                                        val video1: String? = imageOrVideoBean1.video
                                        // The options object sets the same drawable as both the
                                        // placeholder shown while loading and the image shown on
                                        // failure.
                                        cover1.load(
                                            imageOrVideoBean1.img,
                                            ErrorPlaceholderOptions
                                        )
                                        cover1.setTriggerDelay(600) // 设置防抖时间为 600 毫秒
                                        // The listener captures this entry's video at bind time. A
                                        // null video is still passed through to the video page
                                        // unchanged.
                                        cover1.setOnClickListener(VideoClickListener(cover1, delegate,video1))
                                        // The second cover is bound only when the list holds
                                        // two or more items.
                                        if (this.size >= 2) {
                                            // Reached for lists of two or more entries. With
                                            // exactly two, cover 3 stays GONE from the reset
                                            // above.
                                            val imageOrVideoBean2: ImageOrVideoBean = this[1]
                                            val video2: String? = imageOrVideoBean2.video
                                            // In this class, only this branch sets the second
                                            // cover visible. The third cover is made visible only
                                            // in the three-or-more branch.
                                            cover2.visibility = View.VISIBLE

                                            cover2.load(
                                                imageOrVideoBean2.img,
                                                ErrorPlaceholderOptions2
                                            )
                                            cover2.setTriggerDelay(600) // 设置防抖时间为 600 毫秒
                                            // A separate listener class is used per cover, but all
                                            // three behave the same way.
                                            cover2.setOnClickListener(VideoClickListener2(cover2, delegate,video2))
                                        }
                                        // The third cover is bound only when the list holds
                                        // three or more items.
                                        if (this.size >= 3) {
                                            // Index 2 is safe because this branch requires three
                                            // or more entries.
                                            val imageOrVideoBean3: ImageOrVideoBean = this[2]
                                            val video3 = imageOrVideoBean3.video
                                            cover3.visibility = View.VISIBLE

                                            cover3.load(
                                                imageOrVideoBean3.img,
                                                ErrorPlaceholderOptions3
                                            )
                                            cover3.setTriggerDelay(600) // 设置防抖时间为 600 毫秒
                                            cover3.setOnClickListener(VideoClickListener3(cover3, delegate,video3))
                                        }
                                    } else {
                                        // 列表为空
                                        LogUtils.i("列表为空")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A named subclass so Gson can read List<ImageOrVideoBean?> from its generic superclass at
     * runtime. A new instance is created on each parse.
     */
    class ImageVideoListTypeToken : TypeToken<List<ImageOrVideoBean?>?>()
    /**
     * Declared as an object, so one instance is reused on every bind instead of allocating a new
     * lambda. The two objects below apply the same settings.
     */
    private object ErrorPlaceholderOptions : (ImageOptions) -> Unit {
        override fun invoke(options: ImageOptions) {
            options.error(R.mipmap.ic_error_holder)// 错误
            options.placeholder(R.mipmap.ic_error_holder)
        }
    }

    private object ErrorPlaceholderOptions2 : (ImageOptions) -> Unit {
        override fun invoke(options: ImageOptions) {
            options.error(R.mipmap.ic_error_holder)// 错误
            options.placeholder(R.mipmap.ic_error_holder)
        }
    }

    private object ErrorPlaceholderOptions3 : (ImageOptions) -> Unit {
        override fun invoke(options: ImageOptions) {
            options.error(R.mipmap.ic_error_holder)// 错误
            options.placeholder(R.mipmap.ic_error_holder)
        }
    }

    /**
     * Opens the video page for the cover it is attached to, and does nothing if clickEnable on
     * that cover returns false.
     */
    class VideoClickListener(
        private val targetView: View,
        private val delegate: LetVideoDelegate,
        private val videoUrl: String?, // 视频 URL
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (targetView.clickEnable()) {
                // The context is read from the delegate when the click happens, not when the
                // holder is bound.
                val context: Context? = delegate.context
                // The callback is fetched before the null checks, so it is obtained even when no
                // navigation follows.
                val callback = ARouterUtil.navigationCallback()
                // If either the context or the router is null, the tap is silently dropped.
                if (context != null) {
                    val aRouter = ARouterUtil.router()
                    if (aRouter != null) {
                        // Both flags are sent as false together with the URL, under the extra keys
                        // the video page reads.
                        val postcard = aRouter.build("/property/VideoAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        // 将视频 URL 传递给视频播放界面
                        postcard.withString("videoUrl", videoUrl)
                        postcard.navigation(context, callback)
                    }
                }
            }
        }
    }


    /**
     * Same flow as VideoClickListener, attached to the second cover.
     */
    class VideoClickListener2(
        private val targetView: View,
        private val delegate: LetVideoDelegate,
        private val videoUrl: String?, // 视频 URL
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (targetView.clickEnable()) {

                val context: Context? = delegate.context
                val callback = ARouterUtil.navigationCallback()
                if (context != null) {
                    val aRouter = ARouterUtil.router()
                    if (aRouter != null) {
                        val postcard = aRouter.build("/property/VideoAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        // 将视频 URL 传递给视频播放界面
                        postcard.withString("videoUrl", videoUrl)
                        postcard.navigation(context, callback)
                    }
                }
            }
        }
    }


    /**
     * Same flow as VideoClickListener, attached to the third cover.
     */
    class VideoClickListener3(
        private val targetView: View,
        private val delegate: LetVideoDelegate,
        private val videoUrl: String?, // 视频 URL
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (targetView.clickEnable()) {
                val context: Context? = delegate.context
                val callback = ARouterUtil.navigationCallback()
                if (context != null) {
                    val aRouter = ARouterUtil.router()
                    if (aRouter != null) {
                        val postcard = aRouter.build("/property/VideoAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        // 将视频 URL 传递给视频播放界面
                        postcard.withString("videoUrl", videoUrl)
                        postcard.navigation(context, callback)
                    }
                }
            }
        }
    }

}
