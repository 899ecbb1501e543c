/*
 * Collects an application's form fields and three groups of local image paths, uploads each group,
 * then submits the form together with the resulting urls. postInfo drives the flow by nesting
 * three postFile calls, so each group is compressed and uploaded only after the previous group has
 * succeeded. The model's postInfo runs only inside the third success callback. postFile compresses
 * a group with Luban into the cache directory and sends the compressed files through the model
 * once every image has arrived. It then hands the comma-joined urls back through
 * UploadFileCallback. Errors from compression, upload or submission all go to the view's onError,
 * and nothing later in the chain runs.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.obvovex.cha.iface.ApplySpecialtyStoreView
import com.obvovex.cha.iface.UploadFileCallback
import com.obvovex.cha.model.ApplySpecialtyStoreModel
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import okhttp3.Call
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Holds the view and a model built from the same context; the six url fields below carry results
 * between the nested upload callbacks.
 */
class ApplySpecialtyStorePresenter(context: Context, view: ApplySpecialtyStoreView) {

    private val mContext = context
    private val mView = view
    private val mModel = ApplySpecialtyStoreModel(context)

    /**
     * Set from the first upload group (imgSelect1) and read when the form is submitted; each url
     * field stays empty until its group's upload succeeds.
     */
    private var userCardUrl = ""
    private var userCardThumUrl = ""
    private var monopolyStoreImg = ""
    private var monopolyStoreThumImg = ""
    private var monopolyStoreInsideImg = ""
    private var monopolyStoreInsideThumImg = ""

    fun postInfo(
        name: String,
        sex: String,
        age: String,
        userid: String,
        year: String,
        desc1: String,
        leixin: String,
        mianji: String,
        store: String,
        city: String,
        addr: String,
        desc2: String,
        phone: String,
        tel: String,
        qq: String,
        email: String,
        regionId: String,
        eaddr: String,
        remark: String,
        imgSelect1: ArrayList<String>,
        imgSelect2: ArrayList<String>,
        imgSelect3: ArrayList<String>
    ) {
        // Upload the three image groups one after another, then submit the form
        postFile(mContext, imgSelect1, object : UploadFileCallback {
            // Runs only if the first group uploaded; its urls are stored before the second group
            // starts so they are still available for the final submission.
            override fun onUploadSucc(urls: String, thumUrls: String) {
                userCardUrl = urls
                userCardThumUrl = thumUrls

                postFile(mContext, imgSelect2, object : UploadFileCallback {
                    override fun onUploadSucc(urls: String, thumUrls: String) {
                        monopolyStoreImg = urls
                        monopolyStoreThumImg = thumUrls

                        postFile(mContext, imgSelect3, object : UploadFileCallback {
                            override fun onUploadSucc(urls: String, thumUrls: String) {
                                monopolyStoreInsideImg = urls
                                monopolyStoreInsideThumImg = thumUrls

                                // Reached only after all three uploads have succeeded, so all six
                                // url fields hold values produced by this call chain.
                                mModel.postInfo(
                                    name,
                                    sex,
                                    age,
                                    userid,
                                    year,
                                    desc1,
                                    leixin,
                                    mianji,
                                    store,
                                    city,
                                    addr,
                                    desc2,
                                    phone,
                                    tel,
                                    qq,
                                    email,
                                    regionId,
                                    eaddr,
                                    remark,
                                    userCardUrl,
                                    userCardThumUrl,
                                    monopolyStoreImg,
                                    monopolyStoreThumImg,
                                    monopolyStoreInsideImg,
                                    monopolyStoreInsideThumImg,
                                    object : ResultCallback<String>() {
                                        override fun onError(call: Call, e: Exception, id: Int) {
                                            // Submission failures reach the view as the
                                            // exception's localized message.
                                            mView.onError(e.localizedMessage)
                                        }

                                        override fun onSucc(
                                            response: Any,
                                            extra: String?,
                                            extraMsg: String?,
                                            id: Int
                                        ) {
                                            // The view receives the server response as text.
                                            mView.onSucc(response.toString())
                                        }
                                    })
                            }
                        })
                    }
                })
            }
        })
    }

    /**
     * Compresses the images and uploads them once all of them are compressed,
     * passing the comma-joined urls and thumbnail urls to the callback.
     */
    fun postFile(context: Context, images: ArrayList<String>, callback: UploadFileCallback) {
        // Compressed copies are written to the app cache directory returned here.
        val dir = Tools.getCacheDir(context)
        // Local to this call and captured by the callbacks below, so each upload builds its own
        // joined strings.
        var urls = ""
        var thumUrls = ""
        // Files are keyed by path and kept in arrival order, so images of the same name from
        // different folders are all kept.
        val files = LinkedHashMap<String, File>()

        Luban.with(mContext)
                .load(images)
                .ignoreBy(100)
                .setTargetDir(dir)
                .setCompressListener(object : OnCompressListener {
                    // Called once per image as its compression finishes, so files are added in
                    // completion order.
                    override fun onSuccess(file: File?) {
                        files[file!!.path] = file

                        // Upload starts only when every input image has been compressed: with
                        // three paths, the first two calls only store files and the third triggers
                        // mModel.postFile.
                        if (files.size == images.size) {
                            mModel.postFile(files, object : FileUpCallback<ArrayList<FileData>>() {
                                override fun onSucc(
                                    response: Any,
                                    extra: String?,
                                    extraMsg: String?,
                                    id: Int
                                ) {
                                    (response as ArrayList<FileData>).forEach {
                                        // Builds a comma-separated list in response order; for
                                        // urls "a" then "b" the value goes from empty to "a" to
                                        // "a,b", and thumUrls follows the same steps.
                                        urls = if (urls.isEmpty()) it.url else "$urls,${it.url}"
                                        thumUrls =
                                            if (thumUrls.isEmpty()) it.thumUrl else "$thumUrls,${it.thumUrl}"
                                    }

                                    // Passes both joined strings to the caller, which in postInfo
                                    // continues with the next group or with the form submission.
                                    callback.onUploadSucc(urls, thumUrls)
                                }

                                override fun onError(call: Call, e: Exception, id: Int) {
                                    // On upload failure the caller's callback is never invoked, so
                                    // the chain in postInfo stops here.
                                    mView.onError(e.localizedMessage)
                                }
                            })
                        }
                    }

                    override fun onStart() {
                    }

                    override fun onError(e: Throwable) {
                        // A compression failure is reported to the view; because the file count
                        // then never reaches the image count, nothing from this group is uploaded.
                        mView.onError(e.localizedMessage)
                    }

                }).launch()
    }
}
