// Stands in for Anko (org.jetbrains.anko): the dip and startActivity helpers the app uses.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val i = intentFor(this, T::class.java, params)
    // Started from a non-Activity context (e.g. the application) it needs a new task.
    if (this !is Activity) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(i)
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(intentFor(this, T::class.java, params), requestCode)

@PublishedApi
internal fun intentFor(c: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
    val i = Intent(c, cls)
    for ((k, v) in params) when (v) {
        null -> i.putExtra(k, null as Serializable?)
        is Serializable -> i.putExtra(k, v)
        is Parcelable -> i.putExtra(k, v)
        else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
    }
    return i
}
