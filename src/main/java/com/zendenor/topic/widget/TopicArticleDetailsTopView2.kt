/*
 * Renders the top of a post: author name, avatar, relative time and follow button, then the post
 * body through LinearLayoutImageViews2. bind picks one of two layouts by isFoloow, and only the
 * follow path can show a cover image with a play icon whose click opens a video page through
 * ARouter. Every child lookup goes through findCachedView, so each view is found once per id and
 * reused across repeated bind calls until clearCache empties the map.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.topic.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.getAty
import com.zendenor.utils.ui.safeClick
import com.google.android.material.imageview.ShapeableImageView

/**
 * 话题详情文章shipin 帖子详情 top 数据
 */
class TopicArticleDetailsTopView2 constructor(
    context: Context,
    attr: AttributeSet? = null,
) : ConstraintLayout(context, attr) {

    /**
     * Hold the bean and extra from the latest bind call; they are overwritten on every call.
     */
    private var bean: GroupCommetBean? = null
    private var mExtra: GroupCommetBean? = null

    init {
        // Inflating into this attaches the layout's children directly to this view, so
        // findViewById on it finds them.
        inflate(context, R.layout.topic_article_details_top_view2, this)
        val px12 = 12.dp
        // Horizontal padding is 12dp on each side, with none at top or bottom.
        setPadding(px12, 0, px12, 0)
    }


    fun bind(bean: GroupCommetBean, extra: GroupCommetBean?, isFoloow: Boolean = false) {
        this.bean = bean
        this.mExtra = extra
        // Both branches fill the same author row and hide tvTopic; they differ only in how the
        // content and media are bound.
        if (isFoloow) {
            // 话题自己关注的人的帖子 显示内容为(图文和视频)
            findCachedView<TextView>(R.id.tvName)!!.text = bean.createdName
            findCachedView<ShapeableImageView>(R.id.ivHeader)!!.load(bean.createdAvatar) {
                error(R.mipmap.ic_common_head_defalut)
                fallback(R.mipmap.ic_common_head_defalut)
            }
            // The time text comes from extra, not bean, so a null extra or a null durationTimeDesc
            // shows an empty string.
            findCachedView<TextView>(R.id.tvTime)!!.text = extra?.durationTimeDesc ?: ""
            // A missing attentionStatus is passed as 0.
            findCachedView<AttentionTextView>(R.id.tvAttention)!!.bind2(
                status = bean.attentionStatus ?: 0,
                userId = bean.createdBy.toString()
            )

            findCachedView<TextView>(R.id.tvTopic)!!.visibility = View.GONE
            //图片和视频的情况
            if (bean.imgType == 2) {
                // imgType 2 shows the first entry of imageList as a cover with the play icon and
                // binds the content with isVideo = true; any other value hides both and binds the
                // content without it.
                findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!.visibility =
                    View.VISIBLE
                // A null imageList passes null to load, and the fallback holder is set up for that
                // case.
                findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!.load(
                    bean.imageList?.get(0)
                ) {
                    error(R.mipmap.ic_error_holder)
                    fallback(R.mipmap.ic_error_holder)
                }
                findCachedView<ImageView>(R.id.imageViewShipinzanting)!!.visibility = View.VISIBLE
                findCachedView<LinearLayoutImageViews2>(R.id.tvContent)!!.bind3(
                    bean,
                    isVideo = true
                )
                // The listener captures bean from this bind call, and the URL sent is its imgUrl,
                // not the image-list entry. Navigation needs both a host activity from getAty and
                // a router; if either is null the click does nothing.
                findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!.safeClick {
                    val activity = this@TopicArticleDetailsTopView2.getAty()
                    val callback = ARouterUtil.getNavigationCallback()
                    if (activity != null) {
                        val router = ARouterUtil.getRouter()
                        if (router != null) {
                            router.build("/play/video/yy").apply {
                                withBoolean("is_login", false)
                                withBoolean("login_back_to_current_page", false)
                                withString("videoUrl", bean.imgUrl)
                            }.navigation(activity, callback)
                        }
                    }
                }
            } else {
                findCachedView<ShapeableImageView>(R.id.topic_details_item_image_view1)!!.visibility =
                    View.GONE
                findCachedView<ImageView>(R.id.imageViewShipinzanting)!!.visibility = View.GONE
                findCachedView<LinearLayoutImageViews2>(R.id.tvContent)!!.bind3(
                    bean
                )
            }
        } else {
            findCachedView<TextView>(R.id.tvName)!!.text = bean.createdName
            findCachedView<ShapeableImageView>(R.id.ivHeader)!!.load(bean.createdAvatar) {
                error(R.mipmap.ic_common_head_defalut)
                fallback(R.mipmap.ic_common_head_defalut)
            }
            findCachedView<TextView>(R.id.tvTime)!!.text = extra?.durationTimeDesc ?: ""
            findCachedView<AttentionTextView>(R.id.tvAttention)!!.bind2(
                status = bean.attentionStatus ?: 0,
                userId = bean.createdBy.toString()
            )

            findCachedView<TextView>(R.id.tvTopic)!!.visibility = View.GONE
            // This branch leaves the visibility of the cover image and play icon unchanged, so
            // they keep the state from the layout or from an earlier follow-mode bind.
            findCachedView<LinearLayoutImageViews2>(R.id.tvContent)!!.bind2(bean)

        }
    }

    /**
     * Kotlin initializes this after the init block has run, so findCachedView cannot be used from
     * init.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearCache() {
        // After clearing, the next findCachedView calls look views up again with findViewById and
        // refill the map.
        viewCache.clear()
    }

    // Looks a child view up once and keeps it by id; missing views are not cached
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked because of type erasure, so asking for the wrong type for an id
        // fails with ClassCastException where the caller uses the result, not here.
        return view as T?
    }

}
