/*
 * Shows a bottom-anchored dialog that lists phone numbers in a vertical RecyclerView, with a
 * cancel view that dismisses it. Call setPhoneList before the view is created, because
 * onViewCreated hands phoneList to the adapter only once, and later calls do not change the rows
 * shown.
 */
package com.zendenor.web.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.web.R
import com.zendenor.web.adapter.PhoneCallAdapter

class PhoneCallDialog : BaseDialog(Gravity.BOTTOM) {

    private lateinit var mAdapter: PhoneCallAdapter
    /**
     * Starts empty, so a dialog shown without setPhoneList passes an empty list to the adapter.
     */
    private var phoneList: List<String> = emptyList()

    override fun getLayoutRes(): Int = R.layout.dialog_phone_call

    fun setPhoneList(list: List<String>) {
        this.phoneList = list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerViewCallNumber =
            view.findViewById<RecyclerView>(R.id.recyclerViewCallNumber)
        val textViewCancel = view.findViewById<TextView>(R.id.textViewCancle)
        mAdapter = PhoneCallAdapter(requireContext())
        recyclerViewCallNumber.adapter = mAdapter
        recyclerViewCallNumber.layoutManager = LinearLayoutManager(requireContext())
        mAdapter.refreshData(phoneList)
        textViewCancel.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
