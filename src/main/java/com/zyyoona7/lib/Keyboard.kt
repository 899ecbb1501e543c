/*
 * Shows, hides and queries the soft keyboard through InputMethodManager. Fragment, AndroidX
 * Fragment and View overloads forward to the Context versions via their activity or context. When
 * getInputMethodManager(this) yields null, show and hide do nothing and the query returns false.
 */
package com.zyyoona7.lib

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 键盘操作相关快捷方法
 */
fun Context.showSoftInput(view: View) {
    // The view is made focusable and focused first because the input method attaches to the
    // focused view, and SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
    view.isFocusable = true
    view.isFocusableInTouchMode = true
    view.requestFocus()
    getInputMethodManager(this)?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}

fun Context.hideSoftInput(view: View) {
    getInputMethodManager(this)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.hideSoftInput(activity: Activity) {
    // Falls back to the decor view when nothing has focus, so a window token is still available
    // for hiding.
    var view: View? = activity.currentFocus
    if (view == null) {
        view = activity.window.decorView
    }
    getInputMethodManager(this)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.isSoftInputActive(): Boolean {
    val imm = getInputMethodManager(this)
    return if (imm != null) {
        imm.isActive
    } else false
}

fun Fragment.showSoftInput(view: View) = activity.showSoftInput(view)

fun Fragment.hideSoftInput(view: View) = activity.hideSoftInput(view)

fun Fragment.hideSoftInput() = activity.hideSoftInput(activity)

fun Fragment.isSoftInputActive(): Boolean {
    return activity.isSoftInputActive()
}

fun androidx.fragment.app.Fragment.showSoftInput(view: View) = activity!!.showSoftInput(view)

fun androidx.fragment.app.Fragment.hideSoftInput(view: View) = activity!!.hideSoftInput(view)

/**
 * The activity is used twice, as the Context that obtains the manager and as the window whose
 * focus is cleared.
 */
fun androidx.fragment.app.Fragment.hideSoftInput() = activity!!.hideSoftInput(activity!!)

fun androidx.fragment.app.Fragment.isSoftInputActive(): Boolean {
    return activity!!.isSoftInputActive()
}

/**
 * The receiver supplies only the context, while the argument is the view that gets focus or loses
 * the keyboard.
 */
fun View.showSoftInput(view: View) = context.showSoftInput(view)

fun View.hideSoftInput(view: View) = context.hideSoftInput(view)

fun View.isSoftInputActive(): Boolean {
    return context.isSoftInputActive()
}
