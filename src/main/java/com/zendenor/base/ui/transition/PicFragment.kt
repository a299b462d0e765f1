/*
 * One page of a picture viewer. It builds a full-screen black ImageView with transition name
 * "share" and loads the URL argument into it with Glide. It then lets the host activity start its
 * postponed enter transition, and a tap finishes the activity through the reverse transition.
 */
package com.zendenor.base.ui.transition

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * 图片浏览的一页：整张显示图片，点击返回；图片就是共享元素“share”
 */
class PicFragment : Fragment() {

    companion object {
        private const val KEY_URL = "key_url"

        /**
         * The URL is stored in arguments, so it is still there when the system recreates the
         * fragment. A null URL reaches Glide as null.
         */
        fun newInstance(url: String?): PicFragment = PicFragment().apply {
            arguments = bundleOf(KEY_URL to url)
        }
    }

    private var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            transitionName = "share"
            // Kept so sharedView can return it, and cleared in onDestroyView so the fragment does
            // not keep holding a destroyed view.
            imageView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view as ImageView
        Glide.with(this).load(arguments?.getString(KEY_URL)).into(image)
        // 共享元素动画等页面画出后再开始
        image.post { activity?.supportStartPostponedEnterTransition() }
        // Tapping the picture closes the activity with the shared-element return transition.
        image.setOnClickListener { activity?.supportFinishAfterTransition() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageView = null
    }

    /** 共享元素动画用的视图 */
    fun sharedView(): View? = imageView
}
