/*
 * Backs a photo grid that shows picked pictures with an optional trailing add tile and handles
 * clicks on its delete, photo and add child views. Deletions and pick results both pass through
 * refreshData, which adds or strips the AddPhotoEntity tile. Afterwards both change listeners
 * receive the current beanList.
 */
package com.zendenor.base.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.zendenor.base.R
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.base.utils.isPlaceholderPath
import com.zendenor.base.widget.MultiPhotoStyleInf
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate
import com.zendenor.utils.photo.PickMediaUtil.PictureBean
import com.zendenor.utils.photo.PickMediaUtil.PictureInf

class MultiPhotoAdapter(
    context: Context,
    private val multiPhotoView: MultiPhotoView,
    private val photoStyle: MultiPhotoStyleInf,//图片背景样式样式
    var maxImageNum: Int = 9,//最大的图片数量
    var editEnable: Boolean = true,//是否可以编辑
    var isShowAdd: Boolean = true,//是否显示添加图片，默认一直显示，maxImageNum<=当前展示图片数量，add图标消失

    var pickPhoto:((Int, List<PictureBean>?,(List<PictureBean>) -> Unit) ->Unit)?=null,
    var changeListener:((MutableList<PictureBean>)->Unit)?=null,
    val delegateList: List<ItemViewDelegate<PictureInf>>? = null,
    private val changeListener2:((MutableList<PictureBean>)->Unit)) :
    MyBaseAdapter<PictureInf>(context) {

    var clickImageViewBlock: (() -> Unit)? = null
    var getAty: (()-> Activity?)?=null

    init {
        setItemChildClickListener { thisView: View, pos: Int, _ ->
            when (thisView.id) {
                R.id.ivDelete -> {
                    dataList.removeAt(pos)
                    // beanList is read from dataList after the removal, so the add tile is shown
                    // again only if no remaining picture has a placeholder path.
                    isShowAdd = !beanList.any { bean -> bean.path.isPlaceholderPath()}

                    refreshData(dataList, false)

                    changeListener?.invoke(beanList)
                    changeListener2.invoke(beanList)
                }
                R.id.ivPhoto -> {
                    MultiPhotoView.log(multiPhotoView.toString())
                    // If the context is not an Activity and getAty gives none, the click does
                    // nothing.
                    val activity = context as? Activity ?: getAty?.invoke()
                    if (activity != null) {
                        // pos indexes the path list directly, which lines up only while the add
                        // tile sits after every picture.
                        PicBrowsingAty.launch(activity, thisView, beanList.map { it.path }, pos)

                        clickImageViewBlock?.invoke()
                    }

                }
                R.id.clAdd -> {

                    // An empty pick result is ignored, leaving the grid and listeners untouched.
                    pickPhoto?.invoke(maxImageNum, beanList) {
                        when {
                            it.isNotEmpty() -> {
                                isShowAdd = !it.any { bean -> bean.path.isPlaceholderPath() }

                                refreshData(it, false)

                                // One fresh copy is shared by both listeners, so a change one
                                // makes is seen by the other.
                                val list = beanList.toMutableList()
                                changeListener?.invoke(list)
                                changeListener2.invoke(list)
                            }
                        }
                    }

                }
            }

        }
    }

    private fun hasAdd(list: List<PictureInf>) = list.any { it is AddPhotoEntity }


    override fun addDelegate(): List<ItemViewDelegate<PictureInf>> {
        // A supplied delegateList takes precedence over the style's delegates.
        return delegateList?: photoStyle.getDelegateList(editEnable)
    }

    val beanList: MutableList<PictureBean>
        get() = dataList.mapNotNull { it as? PictureBean }.toMutableList()

    override fun refreshData(list: List<PictureInf>, scrollToTop:Boolean) {
        val listData = when {
            // With maxImageNum 9 and 8 pictures the tile is appended, giving 9 items, while 9
            // pictures get no tile.
            editEnable && !hasAdd(list) && list.size < maxImageNum && isShowAdd -> {
                list.toMutableList().apply { add(AddPhotoEntity()) }
            }
            // If neither case applies, the list passes through unchanged, for example when editing
            // is disabled.
            !isShowAdd ->{
                list.toMutableList().apply { removeAll{it is AddPhotoEntity} }
            }
            else -> list
        }
        super.refreshData(listData,scrollToTop)
    }

}
