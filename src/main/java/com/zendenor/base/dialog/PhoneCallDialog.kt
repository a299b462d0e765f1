/*
 * Shows phone numbers as a vertical list in a bottom-aligned dialog, with a cancel button that
 * dismisses it. setPhoneList must be called before the view is created, because onViewCreated
 * passes the stored list to a new PhoneCallAdapter only once.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R
import com.zendenor.base.adapter.PhoneCallAdapter
import com.zendenor.utils.dialog.BaseDialog

class PhoneCallDialog : BaseDialog(Gravity.BOTTOM) {
    /**
     * Empty by default, so a dialog shown without a list has no rows.
     */
    private var phoneList = listOf<String>();

    fun setPhoneList(list: List<String>) {
        this.phoneList = list
    }

    private lateinit var adapter: PhoneCallAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dialog_phone_call;
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCallNumber)
        val cancel = view.findViewById<TextView>(R.id.textViewCancle);
        adapter = PhoneCallAdapter(getDialogContext())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(getDialogContext())
        // Later setPhoneList calls do not reach this adapter.
        adapter.refreshData(phoneList)
        cancel.setOnClickListener { dismiss() };
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
