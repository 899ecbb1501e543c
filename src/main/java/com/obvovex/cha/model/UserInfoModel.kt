/*
 * Wraps the personal-info endpoints for the user held in the inherited mUserData. getInfo fetches
 * the profile, postFile uploads files, and postNewInfo sends edited fields as a JSON string. Each
 * call builds a fresh OkHttpUtils request tagged with mContext and hands the response to the
 * caller's callback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.model.domain.UserInfoData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback

import java.io.File

/**
 * 用户信息logic层
 */

class UserInfoModel(context: Context) : BaseModel(context) {

    /***
     * 获取个人信息数据
     * @param resultCallback 回调
     */
    fun getInfo(resultCallback: ResultCallback<ArrayList<UserInfoData>>) {
        // When mUserData is null the method returns without sending anything, so resultCallback is
        // never invoked and the caller gets no error either.
        if (mUserData != null) {
            // The token goes as a query parameter named "GUID" in upper case, unlike the
            // lower-case "guid" used in the JSON bodies.
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppMeService/GetPersonalInfo")
                    .param("GUID", mUserData!!.token)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }

    /***
     * 文件上传接口
     * @param files 文件列表
     * @param callback 回调
     */
    fun postFile(files: LinkedHashMap<String, File>, callback: FileUpCallback<ArrayList<FileData>>) {
        // Unlike the other calls this needs no mUserData and sends no token; it posts to an
        // absolute URL rather than Config.BASE_URL, and every entry of files goes under the one
        // form field "file".
        OkHttpUtils().post()
                .url("https://files.example/FileUpload/UploadFile")
                .param("action", "Multiple")
                .files("file", files)
                .tag(mContext)
                .build().execute(callback)
    }

    /***
     * 修改个人信息
     * @param logo logo地址
     * @param linkman 昵称
     * @param sex 性别
     * @param phone 电话
     * @param email 邮箱
     * @param resultCallback 回调
     */
    fun postNewInfo(logo: String, linkman: String, sex: String, phone: String, email: String, resultCallback: ResultCallback<String>) {
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            // The JSON keys differ from the parameter names: logo is sent as headImg, linkman as
            // linkMan and phone as mobile.
            json["guid"] = mUserData!!.token
            json["headImg"] = logo
            json["linkMan"] = linkman
            json["sex"] = sex
            json["email"] = email
            json["mobile"] = phone
            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/UptShopInfo")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
