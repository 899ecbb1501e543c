/*
 * Starts activities and services and fires common system actions (SMS, phone call, email, text
 * sharing, browser) as extension functions on Context and on both framework and AndroidX Fragment.
 * Private reified helpers build an explicit Intent for class T from the receiver context and copy
 * an optional Bundle into it. Each public action builds an implicit Intent and returns Boolean:
 * true once startActivity returns, false when a caught exception occurs or, for email, when no app
 * resolves the intent. Each Fragment overload forwards to the Context version through its host
 * activity.
 */
package com.zyyoona7.lib

import android.app.Activity
import android.app.Fragment
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * activity、activity跳转快捷方法
 */
private inline fun <reified T : Context> Context.createIntent(extras: Bundle? = null) =
        Intent(this, T::class.java).also { intent -> extras?.let { intent.putExtras(it) } }

/**
 * The reified T supplies the target class, so startActivity<Foo>() builds Intent(this,
 * Foo::class.java) with no class argument.
 */
private inline fun <reified T : Activity> Activity.startActivity(extras: Bundle? = null) =
        startActivity(createIntent<T>(extras))

/**
 * requestCode follows the defaulted extras, so callers usually name it, e.g.
 * startActivityForResult<Foo>(requestCode = 1).
 */
private inline fun <reified T : Activity> Activity.startActivityForResult(extras: Bundle? = null, requestCode: Int) {
    val intent = Intent(this, T::class.java)
    if (extras != null) {
        intent.putExtras(extras)
    }
    startActivityForResult(intent, requestCode)
}

private inline fun <reified T : Service> Service.startActivity(extras: Bundle? = null) =
        startActivity(createIntent<T>(extras))

private inline fun <reified T : Activity> Fragment.startActivity(extras: Bundle? = null) =
        startActivity(activity.createIntent<T>(extras))

private inline fun <reified T : Activity> Fragment.startActivityForResult(extras: Bundle? = null, requestCode: Int) {
    startActivityForResult(activity.createIntent<T>(extras), requestCode)
}

/**
 * activity!! throws NullPointerException when the AndroidX fragment is not attached to a host
 * activity.
 */
private inline fun <reified T : Activity> androidx.fragment.app.Fragment.startActivity(extras: Bundle? = null) =
        startActivity(activity!!.createIntent<T>(extras))

private inline fun <reified T : Activity> androidx.fragment.app.Fragment.startActivityForResult(extras: Bundle? = null, requestCode: Int) {
    startActivityForResult(activity!!.createIntent<T>(extras), requestCode)
}

private inline fun <reified T : Service> Context.startService(extras: Bundle? = null) =
        startService(createIntent<T>(extras))

/**
 * 发送短信
 */
fun Fragment.sendSMS(number: String, text: String = "") = activity.sendSMS(number, text)

fun Context.sendSMS(number: String, text: String = ""): Boolean {
    try {
        // The number goes straight into the sms: URI, and the body is put in the "sms_body" extra
        // even when it is empty.
        val smsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$number"))
        smsIntent.putExtra("sms_body", text)
        startActivity(smsIntent)
        return true
    } catch (e: Exception) {
        // Every Exception is caught here, so a missing SMS app or any other failure is reported as
        // false.
        e.printStackTrace()
        return false
    }
}

/**
 * 拨打电话
 */
fun Fragment.makeCall(number: String) = activity.makeCall(number)

fun Context.makeCall(number: String): Boolean {
    try {
        // ACTION_CALL places the call directly instead of opening the dialer, so without the
        // CALL_PHONE permission Android throws SecurityException, which the catch turns into
        // false.
        this.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * 发送邮件
 */
fun Fragment.email(email: String, subject: String = "", text: String = "") = activity.email(email, subject, text)

fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    // ACTION_SENDTO with a mailto: URI restricts resolution to email apps, while the recipient is
    // passed separately as an EXTRA_EMAIL array.
    emailIntent.data = Uri.parse("mailto:")
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    // An empty subject or text is left out instead of being sent as an empty extra.
    if (subject.isNotEmpty())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    if (text.isNotEmpty())
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
    // Resolving first replaces exception handling, so false means no installed app handles mailto.
    if (emailIntent.resolveActivity(packageManager) != null) {
        startActivity(emailIntent)
        return true
    }
    return false
}

/**
 * 分享文本
 */
fun Fragment.share(text: String, subject: String = "") = activity.share(text, subject)

fun Context.share(text: String, subject: String = ""): Boolean =
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // Unlike email, the subject extra is always added, even when empty.
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // The chooser has no title, and only ActivityNotFoundException is caught, so other
            // exceptions reach the caller.
            startActivity(Intent.createChooser(intent, null))
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            false
        }

/**
 * 打开浏览器
 *
 * [newTask] 是否需要添加FLAG_ACTIVITY_NEW_TASK flag
 */
fun Fragment.browse(url: String, newTask: Boolean = false) = activity.browse(url, newTask)

fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // A non-Activity context such as a Service or Application needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity, which is why the caller can opt in.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        return true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        return false
    }
}
