/*
 * Shows a bottom dialog for picking one path through a tree of FormLocationBean nodes, one level
 * at a time. The vertical list shows the current level's nodes, and the horizontal strip shows
 * titleList, which holds the chosen nodes plus a "请选择" placeholder. Each list click goes through
 * handleLocationClick, which updates titleList, selectedTitles and parentLists and then swaps the
 * list to the clicked node's children. When a node without children is picked, the joined titles
 * and keys go to the listener set through setOnPathSelectedListener, so it must be registered
 * before that click.
 */
package com.zendenor.base.widget

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendenor.base.R
import com.zendenor.base.adapter.ChooseLocAdapter2
import com.zendenor.base.adapter.ChooseLocTitleAdapter2
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.util.concurrent.CopyOnWriteArrayList

/**
 * formateLocationList is the top level of the tree and is the first content of the vertical list.
 */
class ChooseBaoDialog2(private val formateLocationList: List<FormLocationBean>) :
    BaseDialog(Gravity.BOTTOM) {

    private lateinit var mAdapter: ChooseLocAdapter2
    private lateinit var titleAdapter: ChooseLocTitleAdapter2

    //标题
    private val titleList = CopyOnWriteArrayList<FormLocationBean>()

    /**
     * Titles of accepted picks in click order, joined with "|" into selectedPath; a node with a
     * null title adds nothing.
     */
    private val selectedTitles = mutableListOf<String>()
    /**
     * Keys of accepted picks parsed with toInt, in click order; a null key adds nothing, so this
     * list and selectedTitles can differ in length, and a non-numeric key throws
     * NumberFormatException.
     */
    private val parentLists = mutableListOf<Int>()

    override fun getLayoutRes(): Int {
        return R.layout.dialog_choosebao2
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageViewColseDialog = view.findViewById<ImageView>(R.id.imageViewColseDialog)
        val rvXuanzeQu = view.findViewById<RecyclerView>(R.id.rvXuanzeQu)
        val rvXuanzeQi = view.findViewById<RecyclerView>(R.id.rvXuanzeQi)

        mAdapter = ChooseLocAdapter2()
        rvXuanzeQu.adapter = mAdapter
        rvXuanzeQu.layoutManager = LinearLayoutManager(mContext)

        titleAdapter = ChooseLocTitleAdapter2()
        rvXuanzeQi.adapter = titleAdapter
        rvXuanzeQi.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        LogUtils.e("origin","formateLocationList = "+ GsonUtils.toJson(formateLocationList))

        mAdapter.setList(formateLocationList)
        // Seeds the strip with a start placeholder of grade -1, which the first accepted pick
        // removes.
        titleList.add(FormLocationBean(title = "请选择", grade = -1))
        titleAdapter.setList(titleList)

        mAdapter.setOnItemClickListener { adapter, v, position ->
            handleLocationClick(adapter, v, position)
        }

        titleAdapter.setOnItemClickListener { adapter, v, position ->
            handleTitleClick(adapter, v, position)

        }

        // The close button dismisses only when clickEnable() on it returns true, gated by the 600
        // trigger delay set on the same view.
        imageViewColseDialog.setTriggerDelay(600)
        imageViewColseDialog.setOnClickListener(DismissClickListener(imageViewColseDialog, this))
    }
    private var pathSelectedListener: OnPathSelectedListener? = null

    interface OnPathSelectedListener {
        /**
         * Both strings use "|" as separator, for example "A|B" for titles and "3|7" for keys.
         */
        fun onPathSelected(selectedPath: String,selectedIdSPath:String)
    }
    fun setOnPathSelectedListener(listener: OnPathSelectedListener) {
        this.pathSelectedListener = listener
    }
    /**
     * A pick is accepted only when no titleList entry has the same grade. Example: strip
     * [请选择(-1)], click A (grade 0, key "3", has children): -1 is dropped, A added, then a -2
     * placeholder, giving [A, 请选择]; click B (grade 1, key "7", no children): -2 is dropped, B
     * added, and the listener gets "A|B" and "3|7".
     */
    private fun handleLocationClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val data = mAdapter.data
        val bean = data[position]

        // 只有不存在同等级的标题时才处理本次选择
        if (titleList.none { it.grade == bean.grade }) {

            // 存在初始的"请选择"(grade == -1)时，移除第一项
            if (titleList.any { it.grade == -1 }) {
                // The -1 entry can only be at index 0, where onViewCreated put it.
                titleList.removeFirst()
            }

            // 存在末尾的"请选择"占位项(grade == -2)时，移除最后一项
            if (titleList.any { it.grade == -2 }) {
                // The -2 placeholder is only ever appended at the end, so removeLast removes it.
                titleList.removeLast()
            }

            // 添加当前选择的位置
            titleList.add(bean)
            bean.title?.let { selectedTitles.add(it) } // 收集选中的标题文本
            bean.key?.let {

                parentLists.add(it.toInt())
            }  // 收集父ID列表

            // 检查是否有子级
            if (bean.children.isNullOrEmpty()) {
                // 没有子级，表示路径已完成
                titleList.removeIf { it.isPlaceholder() } // 移除所有占位项

                LogUtils.e("titleListsio",selectedTitles.toString())
                // 生成并打印路径
                val selectedPath = selectedTitles.joinToString("|")
                val selectedIdSPath = parentLists.joinToString("|")
                LogUtils.e("Selected Path", selectedPath)

                pathSelectedListener?.onPathSelected(selectedPath,selectedIdSPath)

            } else {

                // 有子级，添加占位项表示还需要继续选择
                titleList.add(titleList.size, FormLocationBean(title = "请选择", grade = -2))

            }
        }

        // Both lists refresh even when the grade check rejected the pick, so the vertical list
        // still moves to the clicked node's children.
        titleAdapter.setList(titleList)
        mAdapter.setList(bean.children)
    }
    // 判断是否为占位项
    private fun FormLocationBean.isPlaceholder(): Boolean = this.grade == -2

    // 处理标题点击事件
    private fun handleTitleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class DismissClickListener(private val target: View, private val owner: ChooseBaoDialog2) :
        View.OnClickListener {
        /**
         * Dismisses through owner.dialog only when clickEnable() on target is true; a blocked
         * click or a null dialog does nothing.
         */
        override fun onClick(v: View) = if (target.clickEnable()) {
            val widget = v as ImageView
            owner.dialog?.dismiss() ?: Unit
        } else {
            Unit
        }

    }
}
