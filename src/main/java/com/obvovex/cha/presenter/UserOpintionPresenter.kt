/*
 * Submits user feedback with optional images. postInfo builds an UploadFileCallback that posts the
 * title, the description and a comma-joined url string. postFile compresses the images with Luban,
 * uploads them together once all are compressed, and then calls that callback. A compression or
 * upload failure goes straight to mView.onError and the feedback is not posted. A login-expired
 * error while posting opens the login route and clears the cached "user" entry.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UploadFileCallback
import com.obvovex.cha.iface.UserOpintionView
import com.obvovex.cha.model.UserOpintionModel
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import okhttp3.Call
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class UserOpintionPresenter(applicationContext: Context, view: UserOpintionView) {
    val mContext = applicationContext
    val mView = view
    val mModel = UserOpintionModel(mContext)

    /**
     * With selected images the opinion is posted only after they finish uploading; without, it is
     * posted at once with no image urls.
     */
    fun postInfo(imgSelect: ArrayList<String>, title: String, desc: String) {
        val post = object : UploadFileCallback {
            override fun onUploadSucc(urls: String, thumUrls: String) {
                // urls is the comma-joined list built by postFile, or empty when no image was
                // selected. thumUrls is not used.
                mModel.postOpintionInfo(urls, title, desc, object : ResultCallback<String>() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        if (e.toString().contains("登录过期")) {
                            Routers.open(mContext, "http://login")
                            ACache.get(mContext).remove("user")
                        } else {
                            mView.onError(e.localizedMessage)
                        }
                    }

                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                        mView.onPostSucc(response.toString())
                    }
                })
            }
        }
        if (imgSelect.isNotEmpty()) postFile(mContext, imgSelect, post) else post.onUploadSucc("", "")
    }

    /**
     * The context argument only picks the cache directory; Luban is built from mContext. urls is
     * filled inside the upload callback and handed on once the loop ends.
     */
    private fun postFile(context: Context, imgSelect:ArrayList<String>, callback: UploadFileCallback) {
        val cacheDir = Tools.getCacheDir(context)
        var urls = ""
        val map = LinkedHashMap<String, File>()
        Luban.with(mContext).load(imgSelect).ignoreBy(100).setTargetDir(cacheDir).setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File?) {
                // Keyed by path, so selections with the same name from different folders each count
                // toward imgSelect.size.
                map.put(file!!.path, file)
                // upload only once every selected image has been compressed
                if (map.size == imgSelect.size) {
                    mModel.postFile(map, object : FileUpCallback<ArrayList<FileData>>() {
                        override fun onError(call: Call, e: Exception, id: Int) {
                            mView.onError(e.localizedMessage)
                        }

                        override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                            for(data in (response as ArrayList<FileData>)){
                                // Joins urls in response order. For replies with urls a and b, the
                                // result is "a,b"; the empty check keeps a comma from leading the
                                // string.
                                urls = if(urls.isEmpty()) data.url else "${urls},${data.url}"
                            }
                            // The thumbnail argument is always empty here.
                            callback.onUploadSucc(urls, "")
                        }
                    })
                }
            }

            override fun onStart() {
            }

            override fun onError(e: Throwable) {
                // If any image fails to compress, map never reaches imgSelect.size. In that case
                // nothing is uploaded or posted for this call; only the error is shown.
                mView.onError(e.localizedMessage)
            }
        }).launch()
    }
}
