/*
 * Connects a user-info screen to UserInfoModel: loading the profile, uploading a compressed logo
 * image and submitting edited fields. Each model reply comes back through a callback that either
 * forwards data to mView or handles a login-expired error. For that error, it opens the login
 * route and removes the cached "user" entry instead of showing a message. Cached profile data
 * reaches the view through the same onInfoSucc path as a network reply.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserInfoView
import com.obvovex.cha.model.UserInfoModel
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.model.domain.UserInfoData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import com.zyyoona7.lib.getFileName
import okhttp3.Call
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class UserInfoPresenter(applicationContext: Context, view: UserInfoView) {
    private var mContext = applicationContext
    var mView = view
    var mModle = UserInfoModel(mContext)

    /**
     * The view receives the list from both onCache and onSucc, so onInfoSucc must cope with being
     * handed the profile more than once.
     */
    fun loadData() {
        mModle.getInfo(object : ResultCallback<ArrayList<UserInfoData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // A login-expired error sends the user to the login route and clears the cached
                // "user" entry. Every other error reaches the view as its localized message.
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onInfoSucc(response as ArrayList<UserInfoData>)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onInfoSucc(response as ArrayList<UserInfoData>)
            }
        })
    }

    /**
     * Compresses the chosen images with Luban into the cache directory from Tools.getCacheDir,
     * then uploads through the model. The context argument only picks that directory; Luban itself
     * is built from mContext.
     */
    fun postFile(context: Context, imgs: ArrayList<String>?) {
        val cacheDir = Tools.getCacheDir(context)
        val map = LinkedHashMap<String, File>()
        Luban.with(mContext).load(imgs).ignoreBy(100).setTargetDir(cacheDir).setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File?) {
                // The map is keyed by the value getFileName returns. Each compressed file starts
                // its own upload of the map as it stands at that moment.
                map.put(file!!.getFileName(), file)

                mModle.postFile(map, object : FileUpCallback<ArrayList<FileData>>() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        mView.onError(e.localizedMessage)
                    }

                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                        val data = response as ArrayList<FileData>
                        // The reply is treated as a logo only when exactly one image was selected:
                        // the first returned url goes to onPostLogoSucc. For any other count, the
                        // reply is not passed on.
                        if (imgs!!.size == 1) {
                            mView.onPostLogoSucc(data[0].url)
                        }
                    }
                })
            }

            override fun onStart() {
            }

            override fun onError(e: Throwable) {
                mView.onError(e.localizedMessage)
            }
        }).launch()
    }

    /**
     * Sends the edited profile fields and forwards the server reply as a string to
     * onUpDataInfoSucc. Errors follow the same login-expired rule as loadData.
     */
    fun postNewInfo(logo: String, linkman: String, sex: String, phone: String, email: String) {
        mModle.postNewInfo(logo, linkman, sex, phone, email, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onUpDataInfoSucc(response.toString())
            }
        })
    }
}
