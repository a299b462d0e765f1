/*
 * Extension helpers that show a DialogFragment of the reified type T, using T's simple class name
 * as the fragment tag. Each resolves a FragmentActivity from the receiver and returns null when
 * there is none. It looks up a fragment already registered under that tag and schedules its
 * removal. A dialog is shown only when the activity is not finishing and no added instance was
 * found, with the keyboard hidden first. The showDialogFragment variants leave the show call to
 * the caller's lambda, while the showDialogSimple variants build the dialog and show it
 * themselves.
 */
package com.zendenor.utils.ui

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zendenor.utils.app.hideKeyboard

inline fun <reified T : DialogFragment> Context?.showDialogFragment(show: (FragmentManager, String) -> T): T? {
    if (this == null) return null
    val activity = this as? FragmentActivity ?: return null
    // The tag is the simple class name, for example T = ConfirmDialog gives the tag
    // "ConfirmDialog", so every dialog of one class shares a single lookup key.
    val tag = T::class.java.simpleName
    val existing = activity.supportFragmentManager.findFragmentByTag(tag) as T?
    existing?.run {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }
    // commit() only schedules the removal, so an instance that was already added still reports
    // isAdded here; such a call removes the old dialog and returns null instead of showing a new
    // one.
    return if (!activity.isFinishing && existing?.isAdded != true) {
        activity.hideKeyboard()
        // The lambda receives the manager and tag and must show the dialog itself and return it.
        show(activity.supportFragmentManager, tag)
    } else null
}

/**
 * Same flow as the Context variant, but the receiver is already the activity, so no cast is
 * needed.
 */
inline fun <reified T : DialogFragment> FragmentActivity?.showDialogFragment(show: (FragmentManager, String) -> T): T? {
    this ?: return null
    val tag = T::class.java.simpleName
    val existing = supportFragmentManager.findFragmentByTag(tag) as T?
    existing?.run {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }
    return if (!isFinishing && existing?.isAdded != true) {
        hideKeyboard()
        show(supportFragmentManager, tag)
    } else null
}

inline fun <reified T : DialogFragment> Context?.showDialogSimple(createDialog: () -> T): T? {
    if (this == null) return null
    val activity = this as? FragmentActivity ?: return null
    val tag = T::class.java.simpleName
    val existing = activity.supportFragmentManager.findFragmentByTag(tag) as T?
    existing?.run {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }
    return if (!activity.isFinishing && existing?.isAdded != true) {
        activity.hideKeyboard()
        // The dialog is only constructed after the decision to show it has been made.
        createDialog().apply {
            show(activity.supportFragmentManager, tag)
        }
    } else null
}

inline fun <reified T : DialogFragment> Fragment.showDialogSimple(createDialog: () -> T): T? {
    // requireContext throws when this fragment is not attached, so this variant must be called
    // from an attached fragment.
    val activity = this.requireContext() as? FragmentActivity
    if (activity == null) return null
    val tag = T::class.java.simpleName
    val existing = activity.supportFragmentManager.findFragmentByTag(tag) as T?
    existing?.run {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }
    return if (!activity.isFinishing && existing?.isAdded != true) {
        activity.hideKeyboard()
        createDialog().apply {
            show(activity.supportFragmentManager, tag)
        }
    } else null
}
