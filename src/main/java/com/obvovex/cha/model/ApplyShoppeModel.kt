/*
 * Handles a counter application in two independent requests. One is a multipart upload of image
 * files to a separate upload host, and the other is a JSON POST of the form fields to the main
 * API. postApplyInfo uploads no files itself; its image fields carry whatever URL strings the
 * caller passes.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.FileData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.FileUpCallback
import com.obvovex.cha.util.ResultCallback

import java.io.File

class ApplyShoppeModel(context: Context) : BaseModel(context) {

    /**
     * files is a LinkedHashMap, so the files are iterated in insertion order.
     */
    fun postFile(files: LinkedHashMap<String, File>, callback: FileUpCallback<ArrayList<FileData>>) {
        // All files go under the single field name file, with action set to Multiple. The results
        // come back through a FileUpCallback typed as a FileData list.
        OkHttpUtils().post()
                .url("http://www.upload.example/FileUpload/UploadFile")
                .param("action", "Multiple")
                .files("file", files)
                .tag(mContext)
                .build()
                .execute(callback)
    }

    fun postApplyInfo(name: String,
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
                      mPeizhiStr: String,
                      mPeizhiStr2: String,
                      useraddr: String,
                      username: String,
                      userphone: String,
                      userCardUrl: String,
                      userCardThumUrl: String,
                      shoppeUrl: String, shoppeThumUrl: String, desc: String, remark: String, mCtiyId2: Int,
                      callback: ResultCallback<String>) {

        // Several keys differ from the parameter names: mPeizhiStr feeds standardMateriel,
        // mPeizhiStr2 feeds optionalMateriel, yw feeds mainBusiness, and userid feeds userNumber.
        val json = JSONObject()
        json["standardMateriel"] = mPeizhiStr
        json["optionalMateriel"] = mPeizhiStr2
        // useraddr (主体地址) pairs with storeAddressID as addr pairs with regionId.
        json["storeAddress"] = useraddr
        json["linkMan"] = username
        json["iMobile"] = userphone
        json["mainBusiness"] = yw
        json["userCardImgUrl"] = userCardUrl
        json["userCardThumImg"] = userCardThumUrl
        json["specialCounterImgUrl"] = shoppeUrl
        json["specialCounterThumImg"] = shoppeThumUrl
        json["name"] = name
        json["sex"] = sex
        json["age"] = age
        json["userNumber"] = userid
        // phone goes to the mobile key and tel to the phone key, so swapping the two arguments
        // swaps the two numbers in the body.
        json["mobile"] = phone
        json["phone"] = tel
        json["email"] = email
        json["qq"] = qq
        // mCtiyId and mCtiyId2 are Ints, so they are written as JSON numbers, unlike the string
        // fields.
        json["regionId"] = mCtiyId
        json["address"] = addr
        json["description"] = desc
        json["remark"] = remark
        json["storeAddressID"] = mCtiyId2
        // The body is the JSON text, and no user token is attached.
        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/SpecialCounter")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(callback)

    }

}
