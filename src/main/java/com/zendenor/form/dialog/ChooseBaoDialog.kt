/*
 * A bottom dialog that walks a tree of FormLocationBean nodes one level at a time: the vertical
 * list shows the current level, and the horizontal tab row records each node picked so far.
 * Clicking a node appends it as a tab, swaps the list to its children and, while children remain,
 * adds a next-level placeholder tab. Picking a leaf drops the placeholder, joins the picked titles
 * with "/" and hands the path to the registered listener, which is read only at that moment.
 */
package com.zendenor.form.dialog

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
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.form.R
import com.zendenor.form.adapter.ChooseLocAdapter
import com.zendenor.form.adapter.ChooseLocTitleAdapter
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.util.concurrent.CopyOnWriteArrayList

class ChooseBaoDialog(private val formateLocationList: List<FormLocationBean>) : BaseDialog(Gravity.BOTTOM) {

    private lateinit var locationAdapter: ChooseLocAdapter
    private lateinit var titleAdapter: ChooseLocTitleAdapter
    /**
     * Tabs for titleAdapter: picked nodes in click order plus a placeholder, the grade -1 one at
     * the front or the grade -2 one at the end.
     */
    private val titleList = CopyOnWriteArrayList<FormLocationBean>()
    private var pathSelectedListener: OnPathSelectedListener? = null

    /**
     * Titles of picked nodes in click order, so picks A, B, C report "A/B/C"; nodes with a null
     * title are left out of the path.
     */
    private val selectedTitles = mutableListOf<String>()

    override fun getLayoutRes(): Int = R.layout.dialog_choosebao

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageCancle = view.findViewById<ImageView>(R.id.imageViewColseDialog)
        val rvLocation = view.findViewById<RecyclerView>(R.id.rvXuanzeQu)
        val rvLocationTitle = view.findViewById<RecyclerView>(R.id.rvXuanzeQi)
        locationAdapter = ChooseLocAdapter()
        rvLocation.adapter = locationAdapter
        rvLocation.layoutManager = LinearLayoutManager(requireContext())
        titleAdapter = ChooseLocTitleAdapter()
        rvLocationTitle.adapter = titleAdapter
        rvLocationTitle.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        LogUtils.e("origin", "formateLocationList = ${GsonUtils.toJson(formateLocationList)}")
        locationAdapter.setList(formateLocationList)
        // Placeholder tabs: grade -1 is the initial one, grade -2 asks for the next level
        titleList.add(FormLocationBean(title = "请选择", grade = -1))
        titleAdapter.setList(titleList)
        locationAdapter.setOnItemClickListener { _, _, position ->
            val clickLocationBean = locationAdapter.data[position]
            // If a tab of the same grade already exists, the tabs stay unchanged, but the list
            // below still moves to the clicked node's children.
            if (!titleList.any { it.grade == clickLocationBean.grade }) {
                // Placeholders are removed before appending so the new node lands right after the
                // earlier picks.
                if (titleList.any { it.grade == -1 }) {
                    titleList.removeFirst()
                }
                if (titleList.any { it.grade == -2 }) {
                    titleList.removeLast()
                }
                titleList.add(clickLocationBean)
                clickLocationBean.title?.let { selectedTitles.add(it) }
                // A node with children needs another level, so a grade -2 tab is appended at the
                // end.
                if (!clickLocationBean.children.isNullOrEmpty()) {
                    titleList.add(titleList.size, FormLocationBean(title = "请选择", grade = -2))
                } else {
                    titleList.removeIf { isPlaceholderBean(it) }
                    LogUtils.e("titleListsio", selectedTitles.toString())
                    val selectedPath = selectedTitles.joinToString(separator = "/")
                    LogUtils.e("Selected Path", selectedPath)
                    // Only a leaf reports a path; with no listener set, the path is dropped.
                    pathSelectedListener?.onPathSelected(selectedPath)
                }
            }
            titleAdapter.setList(titleList)
            locationAdapter.setList(clickLocationBean.children)
        }
        titleAdapter.setOnItemClickListener { _, _, _ ->
        }
        imageCancle.setTriggerDelay(600L)
        imageCancle.setOnClickListener(DismissClickListener(imageCancle, this))
    }

    fun setOnPathSelectedListener(listener: OnPathSelectedListener) {
        this.pathSelectedListener = listener
    }

    class DismissClickListener(
        private val target: View, private val chooser: ChooseBaoDialog
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The dismiss goes ahead only when clickEnable on the close icon allows it, which
            // pairs with the delay set on that icon.
            if (target.clickEnable()) {
                view as ImageView
                chooser.dialog?.dismiss()
            }
        }
    }


    interface OnPathSelectedListener {
        fun onPathSelected(selectedPath: String)
    }

    /**
     * Only the next-level tab counts here; the grade -1 tab is removed by position on the first
     * click.
     */
    private fun isPlaceholderBean(bean: FormLocationBean): Boolean {
        return bean.grade == -2
    }
}
