/*
 * Shared helpers for dialogs, toasts, duration text, number checks, the app version code and
 * saving remote images. Saving an image runs as a chain. downloadAndSaveImg asks for the storage
 * permissions, and saveImage fetches the full-size bitmap off the main thread. It writes the
 * bitmap as a JPEG into the folder from getCacheDir. saveImageToGallery then adds that file to
 * MediaStore and asks the media scanner to index it.
 */
package com.obvovex.cha.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Date
import java.util.regex.Pattern

object Tools {
    fun msgBox(context: Context, msg: String): Dialog? {
        // Returns null when the message is empty or when show throws.
        if (msg.isEmpty()) return null
        try {
            return AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setNegativeButton("确定") { dialog, id -> dialog.dismiss() }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun showToast(context: Context, msg: String) {
        try {
            val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Takes milliseconds. For example 3725000 gives 3725 s, 62 min and 1 h, so "1时2分5秒". Minutes
     * wrap at 60 but hours do not, so 90000000 ms gives "25时0分0秒", and under a minute only seconds
     * appear.
     */
    fun formatDuration(time: Long): String {
        var seconds = time / 1000
        val minute = seconds / 60
        val hour = seconds / 3600
        val ss = (seconds % 60).toString() + "秒"
        if (minute > 0) {
            val mm = (minute % 60).toString() + "分" + ss
            if (hour > 0) {
                return hour.toString() + "时" + mm
            }
            return mm
        }
        return ss
    }

    fun isNumeric(str: String): Boolean {
        // Matches an optional sign and then any number of digits, so "", "-" and "+12" match but
        // "1.5" does not.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    fun getVersionCode(context: Context): Int {
        val manager = context.packageManager
        val info = manager.getPackageInfo(context.packageName, 0)
        return info.versionCode
    }

    fun downloadAndSaveImg(activity: Activity, url: String) {
        // Saving goes ahead only if both permissions are granted; otherwise a dialog explains why.
        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it) {
                saveImage(activity, url)
            } else {
                msgBox(activity, "未获得读取手机存储权限，开启后才可保存图片")
            }
        }
    }

    fun saveImage(context: Context, url: String) {
        object : AsyncTask<Void, Void, File?>() {
            override fun doInBackground(vararg p0: Void?): File? {
                var file: File? = null
                try {
                    // get() blocks until the download finishes, so it must stay in doInBackground.
                    // SIZE_ORIGINAL keeps full resolution, and NONE skips Glide's disk cache.
                    val bitmap = Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                    val dirPath = getCacheDir(context)
                    val filePath = File(dirPath)
                    if (!filePath.exists()) {
                        // mkdir makes only the last folder; getCacheDir has already made the full
                        // path with mkdirs.
                        filePath.mkdir()//建立一个文件夹
                    }
                    // The file name is the current time in milliseconds, so two saves in the same
                    // millisecond would share a name.
                    val imageFile = File(filePath, "${Date().time}.jpg")
                    FileOutputStream(imageFile).use { foutput ->
                        //压缩方式：压缩类型，压缩率100%，输出流
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput)
                        foutput.flush()
                    }
                    file = imageFile

                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure file stays null, so onPostExecute shows the failure instead.
                }
                return file
            }

            /**
             * Runs on the main thread, so it can show toasts and touch the gallery.
             */
            override fun onPostExecute(file: File?) {
                super.onPostExecute(file)
                if (file != null) {
                    saveImageToGallery(context, file)
                } else showToast(context, "保存失败")
            }
        }.execute()
    }

    fun saveImageToGallery(context: Context, file: File) {
        // The success toast appears before the insert, so it shows even if the insert throws.
        showToast(context, "保存成功！")
        //把文件插入系统图库
        try {
            // Copies the file into MediaStore, using the file name as the title.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 最后通知图库更新
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
    }

    fun getCacheDir(context: Context): String {
        var dirpath = ""
        val dir = context.externalCacheDir
        val cachePath = context.cacheDir
        // Uses the external cache if it exists, and otherwise the internal cache.
        if (dir != null && dir.exists()) {
            dirpath = dir.absoluteFile.toString()
        } else if (cachePath != null && cachePath.exists()) {
            dirpath = cachePath.absoluteFile.toString()//获取缓存的目录地址
        }

        // The path always ends in "file/" with a trailing slash; the mkdirs result below is not
        // checked.
        dirpath = "$dirpath/file/"
        val check = File(dirpath)
        if (!check.exists()) {
            check.mkdirs()
        }
        return dirpath
    }
}
