package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback

import java.io.File

/**
 * 用户反馈logic层
 */

class UserOpintionModel(context: Context) : BaseModel(context) {

    /***
     * 文件上传接口
     * @param files 文件列表
     * @param callback 回调
     */
    fun postFile(files: LinkedHashMap<String, File>, callback: FileUpCallback<ArrayList<FileData>>) {
        // Same upload as UserInfoModel.postFile: no token, no user-data check, absolute URL, and
        // every entry of files goes under the form field "file".
        OkHttpUtils().post()
                .url("https://files.example/FileUpload/UploadFile")
                .param("action", "Multiple")
                .files("file", files)
                .tag(mContext)
                .build().execute(callback)
    }


    /***
     *  上传反馈数据
     * @param urls 图片地址
     * @param title 标题
     * @param desc 内容
     * @param resultCallback 回调
     */
    fun postOpintionInfo(urls: String, title: String, desc: String, resultCallback: ResultCallback<String>) {
        // Without user data nothing is sent and resultCallback never fires.
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            json["guid"] = mUserData!!.token
            json["title"] = title
            json["content"] = desc
            // urls is sent as one string, so several image addresses must already be combined by
            // the caller.
            json["opinionImg"] = urls
            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/AddUptOpinion")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
