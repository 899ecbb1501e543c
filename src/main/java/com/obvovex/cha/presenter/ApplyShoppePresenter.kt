/*
 * Gathers a shop application by compressing and uploading two image lists one after the other,
 * then posting the form with the returned links. applyShoppe nests two postFile calls; postFile
 * compresses each image with Luban into the cache directory, waits until every compressed file has
 * arrived, uploads them through the model and joins the returned url and thumUrl values with
 * commas. The fields carry upload results and joined option strings between callbacks, so the
 * final postApplyInfo call sees them. A failure at any stage goes to the view's onError and the
 * later steps never run.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.obvovex.cha.iface.ApplyShoppeView
import com.obvovex.cha.iface.UploadFileCallback
import com.obvovex.cha.model.ApplyShoppeModel
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import okhttp3.Call
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ApplyShoppePresenter(context: Context, view: ApplyShoppeView) {

    private val mContext = context
    private val mView = view
    private val mModel = ApplyShoppeModel(mContext)
    /**
     * Comma-joined results of the first upload (user card) and second upload (shoppe); each call
     * overwrites them.
     */
    private var userCardUrl = ""
    private var userCardThumUrl = ""
    private var shoppeUrl = ""
    private var shoppeThumUrl = ""
    private var mPeizhiStr = ""
    private var mPeizhiStr2 = ""

    fun applyShoppe(name: String,
                    sex: String,
                    age: String,
                    userid: String,
                    yw: String,
                    phone: String,
                    tel: String,
                    qq: String,
                    email: String,
                    mCtiyId: Int,
                    addr: String,
                    mPeizhi: ArrayList<String>,
                    mPeizhi2: ArrayList<String>,
                    useraddr: String,
                    username: String,
                    userphone: String,
                    imgSelect1: ArrayList<String>,
                    imgSelect2: ArrayList<String>,
                    desc: String,
                    remark: String,
                    mCtiyId2: Int
    ) {
        // The second upload starts only inside the first one's success callback, so imgSelect1
        // always fills the user card fields and imgSelect2 the shoppe fields.
        postFile(mContext, imgSelect1, object : UploadFileCallback {
            override fun onUploadSucc(urls: String, thumUrls: String) {
                userCardUrl = urls
                userCardThumUrl = thumUrls
                postFile(mContext, imgSelect2, object : UploadFileCallback {
                    override fun onUploadSucc(urls: String, thumUrls: String) {
                        shoppeUrl = urls
                        shoppeThumUrl = thumUrls

                        // Rebuild the joined strings so a repeated submission does not append twice
                        mPeizhiStr = ""
                        mPeizhiStr2 = ""

                        // Joins items with commas, e.g. ["a","b","c"] becomes "a,b,c"; an empty
                        // list leaves "".
                        for (strItem in mPeizhi) {
                            if (mPeizhiStr.isEmpty()) {
                                mPeizhiStr = strItem
                            } else {
                                mPeizhiStr += ",$strItem"
                            }
                        }

                        for (strItem in mPeizhi2) {
                            if (mPeizhiStr2.isEmpty()) {
                                mPeizhiStr2 = strItem
                            } else {
                                mPeizhiStr2 += ",$strItem"
                            }
                        }

                        // Arguments go by position, so their order must match postApplyInfo's
                        // parameter list.
                        mModel.postApplyInfo(name, sex, age, userid, yw, phone, tel, qq, email, mCtiyId, addr, mPeizhiStr, mPeizhiStr2, useraddr, username, userphone, userCardUrl, userCardThumUrl, shoppeUrl, shoppeThumUrl, desc, remark, mCtiyId2,
                                object : ResultCallback<String>() {

                                    override fun onError(call: Call, e: Exception, id: Int) {
                                        // Network or server failure of the form post; the view
                                        // gets only the message text.
                                        mView.onError(e.localizedMessage)
                                    }

                                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                                        // The response is handed to the view as text, whatever its
                                        // type.
                                        mView.onApplySucc(response.toString())
                                    }


                                })

                    }
                })
            }

        })
    }

    fun postFile(context: Context, images: ArrayList<String>, callback: UploadFileCallback) {
        val cacheDir = Tools.getCacheDir(context)
        var urls = ""
        var thumUrls = ""
        val files = LinkedHashMap<String, File>()

        // Luban compresses off the caller's path and reports each finished file through the
        // listener below.
        Luban.with(mContext)
                .load(images)
                .ignoreBy(100)
                .setTargetDir(cacheDir)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {
                        // A repeated path replaces the earlier entry, so the count reaches
                        // images.size only when every result path is distinct.
                        files[file!!.path] = file
                        // Upload runs once, after the last compressed file arrives, sending all
                        // files in the order they arrived.
                        if (files.size == images.size) {
                            mModel.postFile(files, object : FileUpCallback<java.util.ArrayList<FileData>>() {

                                override fun onError(call: Call, e: Exception, id: Int) {
                                    mView.onError(e.localizedMessage)
                                }

                                override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {

                                    // Builds both strings item by item, e.g. two items with urls
                                    // u1 and u2 give "u1,u2", and thumbnails likewise.
                                    for (item in response as ArrayList<FileData>) {
                                        urls = if (urls.isEmpty()) {
                                            item.url
                                        } else {
                                            "$urls,${item.url}"
                                        }

                                        thumUrls = if (thumUrls.isEmpty()) {
                                            item.thumUrl
                                        } else {
                                            "$thumUrls,${item.thumUrl}"
                                        }
                                    }

                                    // The caller's callback fires only after a successful upload;
                                    // upload errors end at onError above.
                                    callback.onUploadSucc(urls, thumUrls)
                                }

                            })
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A compression failure also stops the chain: no upload happens and
                        // callback is never called.
                        mView.onError(e.localizedMessage)
                    }

                }).launch()
    }
}
