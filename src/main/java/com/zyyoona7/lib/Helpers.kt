// The lib's top-level helpers (logs, files, screen sizes, system services).
package com.zyyoona7.lib

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import java.io.File

/**
 * All lines share the tag "cha".
 */
fun logd(msg: String) {
    Log.d("cha", msg)
}

fun File.getFileName(): String = name

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

@JvmName("screenWidth")
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun getLayoutInflater(context: Context): LayoutInflater? = LayoutInflater.from(context)

@JvmName("layoutInflater")
fun Context.getLayoutInflater(): LayoutInflater? = LayoutInflater.from(this)

/**
 * Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5
 * = 28.
 */
fun dip2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The cast to a nullable type gives null, not an exception, when getSystemService returns null.
 */
fun getInputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
