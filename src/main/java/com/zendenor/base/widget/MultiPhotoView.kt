/*
 * Shows a grid of media items in a RecyclerView, either editable with a pickPhoto callback that
 * opens the PickMediaUtil dialog or read-only from a path string. Styled attributes read in init
 * set the span count, edit and add modes, RTL layout, video support, the maximum count and whether
 * a picker is wired up at once. The lazily built addPhotoAdapter installs the grid layout manager,
 * style and adapter on first access, and both bindData overloads, photoList and toString go
 * through it. bindData(path) can resolve each entry through ImageUrlFetcher in a coroutine that
 * detaching cancels and attaching restarts from pendingPath.
 */
package com.zendenor.base.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.R
import com.zendenor.base.adapter.MultiPhotoAdapter
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.ImageUrlFetcher
import com.zendenor.base.utils.isImage
import com.zendenor.base.utils.isVideo
import com.zendenor.base.utils.toPathList
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.photo.PickMediaUtil.PictureAction
import com.zendenor.utils.photo.PickMediaUtil.PictureBean
import com.zendenor.utils.photo.PickMediaUtil.PictureInf
import com.zendenor.utils.ui.ImagePreviewUtils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MultiPhotoView(context: Context, attr: AttributeSet? = null) : androidx.recyclerview.widget.RecyclerView(context, attr) {

    companion object {
        private const val DEFAULT_MAX_IMAGE_NUM = 9
        internal var focusedViewDesc = ""

        /**
         * True when focusedViewDesc equals the view's toString(), which for this class is the photo list
         * text.
         */
        fun focus(v: View): Boolean {
            return focusedViewDesc == v.toString()
        }

        /** 调试日志 */
        fun log(msg: String) {
            LogUtils.d(msg)
        }
    }

    /**
     * Overwritten from the span-count attribute in init before init's bindData first touches
     * addPhotoAdapter, so the first grid uses the attribute value.
     */
    private var managerSpanCount = 3
    private var editEnable: Boolean = true
    private var isShowAdd: Boolean = true
    private var layoutRTL = false
    private var isSupportVideo = false
    /**
     * The list last passed to bindData; changeListener clears and refills this same list object
     * with each pick result.
     */
    private var beanList: MutableList<PictureBean>? = null
    private var fetchJob: Job? = null
    /**
     * Holds the path while a fetch runs and is cleared when it finishes; if detaching cancels the
     * job, the path stays here so onAttachedToWindow can bind it again.
     */
    private var pendingPath: String? = null
    var photoChangeListener: ((MutableList<PickMediaUtil.PictureBean>) -> Unit)? = null
    /**
     * Read once at construction; the same style is given to the adapter and to every
     * resetRecyclerView call.
     */
    private val photoStyle: MultiPhotoStyleInf = IBaseHelper.getMultiPhotoStyle()

    /**
     * Built from the top activity only when that activity is a FragmentActivity; otherwise it
     * stays null, the next read tries again, and pickPhoto's showPhotoDialog call is skipped.
     */
    private var pickMediaUtil: PickMediaUtil? = null
        get() {
            if (field == null) {
                field = (ActivityUtils.getTopActivity() as? FragmentActivity)?.let { PickMediaUtil(it) }
            }
            return field
        }
    /**
     * Read only when addPhotoAdapter is first created, so it must be set before the first bindData
     * call or photoList read.
     */
    var delegateList: List<MyBaseAdapter.ItemViewDelegate<PictureInf>>? = null

    var clickImageViewBlock: (() -> Unit)? = null

    var getActivity: (() -> Activity?)? = null

    /**
     * Defaults to camera plus image list; init appends VIDEO when video is supported, and
     * pickPhoto and changeListener rewrite it in place.
     */
    var imageSourceType: MutableList<PictureAction> = mutableListOf(PictureAction.CAMERA, PictureAction.IMAGE_LIST)

    /**
     * Passed to the adapter as changeListener2, apart from the caller's listener. For example,
     * once the last item is removed the list is empty and the sources reset to CAMERA and
     * IMAGE_LIST, plus VIDEO if supported; with no bindData yet, beanList is null and the same
     * reset happens.
     */
    private val changeListener: (MutableList<PictureBean>) -> Unit = { pickList ->
        beanList?.apply {
            clear()
            addAll(pickList)
        }
        if (beanList.isNullOrEmpty()) {
            imageSourceType.clear()
            imageSourceType.add(PictureAction.CAMERA)
            imageSourceType.add(PictureAction.IMAGE_LIST)
            if (isSupportVideo) {
                imageSourceType.add(PictureAction.VIDEO)
            }
        }
    }

    /**
     * First access has side effects: it replaces this view's layout manager with a grid whose
     * isLayoutRTL returns the layoutRTL attribute, applies the style, sets the adapter and
     * forwards getActivity and image clicks to this view's properties.
     */
    val addPhotoAdapter by lazy {
        MultiPhotoAdapter(context, this, photoStyle, delegateList = delegateList, changeListener2 = changeListener).apply {
            getAty = {
                this@MultiPhotoView.getActivity?.invoke()
            }
            this@MultiPhotoView.layoutManager = object : GridLayoutManager(context, managerSpanCount) {
                override fun isLayoutRTL(): Boolean {
                    return layoutRTL
                }
            }
            photoStyle.resetRecyclerView(this@MultiPhotoView, managerSpanCount)
            this@MultiPhotoView.adapter = this
            clickImageViewBlock = {
                this@MultiPhotoView.clickImageViewBlock?.invoke()
            }
        }
    }

    /**
     * Reading this creates addPhotoAdapter if it does not exist yet.
     */
    val photoList: MutableList<PictureBean>
        get() = addPhotoAdapter.beanList

    init {
        val obtainAttributes = context.obtainStyledAttributes(attr, R.styleable.MultiPhotoView)
        val attrManagerSpanCount = obtainAttributes.getInt(R.styleable.MultiPhotoView_layout_manager_span_count, managerSpanCount)
        editEnable = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_is_edit_photo_mode, editEnable)
        isShowAdd = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_is_add_file_mode, isShowAdd)
        val isScrollEnable = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_scroll_enable, true)
        layoutRTL = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_layoutRTL, false)
        isSupportVideo = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_is_support_video, false)
        // Appends to the default list, giving CAMERA, IMAGE_LIST, VIDEO.
        if (isSupportVideo) {
            imageSourceType.add(PictureAction.VIDEO)
        }
        val intMaxPhotoNum =
            obtainAttributes.getInteger(R.styleable.MultiPhotoView_max_photo_num, DEFAULT_MAX_IMAGE_NUM)
        val autoSetPickPhoto = obtainAttributes.getBoolean(R.styleable.MultiPhotoView_auto_set_pick_photo, false)
        // Every attribute has been read into a local or field above, so the typed array can be
        // recycled here.
        obtainAttributes.recycle()
        // Only the overscroll effect is turned off; scrolling itself is left as is.
        if (!isScrollEnable) overScrollMode = OVER_SCROLL_NEVER
        managerSpanCount = attrManagerSpanCount

        if (autoSetPickPhoto) {
            // Narrows the sources to match the first selected item: a video gives only VIDEO, an
            // image gives CAMERA and IMAGE_LIST. A null or empty selection, or a path neither
            // check matches, leaves imageSourceType unchanged.
            val pickPhoto: (Int, List<PictureBean>?, (List<PictureBean>) -> Unit) -> Unit = { num, selectbeanlist, callback ->
                selectbeanlist?.let {
                    it.firstOrNull()?.let {
                        if (it.path.isVideo()) {
                            imageSourceType.clear()
                            imageSourceType.add(PictureAction.VIDEO)
                        }
                        if (it.path.isImage()) {
                            imageSourceType.clear()
                            imageSourceType.add(PictureAction.CAMERA)
                            imageSourceType.add(PictureAction.IMAGE_LIST)
                        }
                    }
                }
                pickMediaUtil?.showPhotoDialog(false, false, imageSourceType) {
                    this.maxSelectNum = num
                    this.selectionPicture = selectbeanlist
                    this.pictureResult = callback
                }
            }
            // Starts with an empty list, the attribute maximum and the attribute edit mode.
            bindData(mutableListOf(), intMaxPhotoNum, pickPhoto, editEnable)
        }
    }

    fun bindData(path: String) {
        // Blank entries from toPathList are skipped in both branches, and the result is bound
        // read-only with a maximum equal to its size, no picker and editing off, so an empty
        // result hides the view.
        if (IBaseHelper.needFetchImageUrl()) {
            val imageUtils = ImageUrlFetcher(context)
            val imageList = mutableListOf<PictureBean>()
            // Cancelling any earlier job means only the latest path is bound.
            fetchJob?.cancel()
            pendingPath = path
            // GlobalScope is not tied to this view, so onDetachedFromWindow cancels the job
            // explicitly.
            fetchJob = GlobalScope.launch(Dispatchers.Main) {
                val imageUrls = path.toPathList()
                imageUrls.forEach { originalUrl ->
                    if (originalUrl.isBlank().not()) {
                        try {
                            // Each URL is fetched on the IO dispatcher in turn. An IOException
                            // drops only that entry: from paths "a" and "b" with b failing, one
                            // item is bound with maximum 1. Cancellation is not an IOException, so
                            // it ends the job before pendingPath is cleared.
                            val imageUrl = withContext(Dispatchers.IO) {
                                imageUtils.fetchImageUrl(originalUrl)
                            }
                            LogUtils.e("Fetched Image URL:", imageUrl)
                            imageList.add(PictureBean(-1000, imageUrl, imageUrl, false))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                pendingPath = null
                fetchJob = null
                bindData(imageList, imageList.size, null, false, isShowAdd)
            }
        } else {
            val imageList = mutableListOf<PictureBean>().apply {
                path.toPathList().forEach { item ->
                    if (item.isBlank().not())
                        add(PictureBean(-1000, item, item, false))
                }
            }.toList().toMutableList()
            bindData(imageList, imageList.size, null, false, isShowAdd)
        }
    }

    /**
     * The defaults are read when the call is made, so a later change to photoChangeListener,
     * editEnable or isShowAdd affects only later calls. The editEnable and isShowAdd arguments go
     * only to the adapter and do not change this view's fields.
     */
    fun bindData(
        beanList: MutableList<PictureBean>,
        maxImageNum: Int = DEFAULT_MAX_IMAGE_NUM,
        pickPhoto: ((num: Int, selectbeanlist: List<PictureBean>?, callback: (List<PictureBean>) -> Unit) -> Unit)? = null,
        editEnable: Boolean = this.editEnable,
        isShowAdd: Boolean = this.isShowAdd,
        changeListener: ((MutableList<PictureBean>) -> Unit)? = photoChangeListener
    ) {
        this.beanList = beanList
        addPhotoAdapter.apply {
            this.editEnable = editEnable
            this.isShowAdd = isShowAdd
            this.maxImageNum = maxImageNum
            this.changeListener = changeListener
            this.pickPhoto = pickPhoto
            refreshData(beanList)
        }
        // Hidden only when there is nothing to show and nothing can be added; an empty list with
        // editing on stays visible.
        visibility = if((beanList.isEmpty() && !editEnable)){
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Returns the photo view shown at [position], or null.
     */
    fun getExitView(position: Int): View? {
        // Also null when no view holder is laid out at that position or the item has no ivPhoto.
        if (position == -1) return null
        return findViewHolderForLayoutPosition(position)?.itemView
            ?.findViewById<ImageView>(R.id.ivPhoto)
    }

    fun setExitTransitionView(activity: Activity, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing intent or extra gives -1, which ends the call without a transition, as
            // does a position with no view.
            val currentPosition = data?.getIntExtra("IMG_CURRENT_POSITION", -1) ?: -1
            if (currentPosition == -1) return
            ImagePreviewUtils.startExitTransition(
                activity, getExitView(currentPosition) ?: return
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes a fetch that detaching cancelled, since pendingPath survives cancellation; a job
        // still running is left alone.
        if (fetchJob == null) {
            pendingPath?.let { bindData(it) }
        }
    }

    override fun onDetachedFromWindow() {
        fetchJob?.cancel()
        fetchJob = null
        super.onDetachedFromWindow()
    }

    fun setSpanCount(spanCount: Int) {
        managerSpanCount = spanCount
        // Replaces the layout manager and keeps the RTL setting. Once the adapter is set up, the
        // style's decorations are removed and photoStyle.resetRecyclerView is called again with
        // the new count; before that, addPhotoAdapter calls it with this count.
        layoutManager = object : GridLayoutManager(context, managerSpanCount) {
            override fun isLayoutRTL(): Boolean {
                return layoutRTL
            }
        }
        if (adapter != null) {
            // Decorations are removed from the last index down so the remaining indexes do not
            // shift during the loop.
            for (i in itemDecorationCount - 1 downTo 0) removeItemDecorationAt(i)
            photoStyle.resetRecyclerView(this, managerSpanCount)
        }
    }

    override fun toString(): String {
        // Reading photoList here creates the adapter on first use, and this text is what focus
        // compares with focusedViewDesc.
        return photoList.toString()
    }

}
