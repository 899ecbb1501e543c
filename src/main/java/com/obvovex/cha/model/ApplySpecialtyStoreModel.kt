/*
 * Submits a specialty-store application in two requests. postFile uploads images as multipart to a
 * separate upload host, and postInfo posts the form as JSON to the main API. postInfo sends no
 * files; its store-image and card fields are URL strings chosen by the caller.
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

class ApplySpecialtyStoreModel(context: Context) : BaseModel(context) {


    fun postFile(files: LinkedHashMap<String, File>, callback: FileUpCallback<ArrayList<FileData>>) {
        // A multipart POST with action set to Multiple; the parsed FileData list goes to the
        // FileUpCallback.
        OkHttpUtils().post()
                .url("http://www.upload.example/FileUpload/UploadFile")
                .param("action", "Multiple")
                .files("", files)
                .tag(mContext)
                .build()
                .execute(callback)
    }

    fun postInfo(name: String,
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
                 userCardUrl: String,
                 userCardThumUrl: String,
                 monopolyStoreImg: String,// 门店图片
                 monopolyStoreThumImg: String,// 门店图片缩略
                 monopolyStoreInsideImg: String,// 内部营业面积
                 monopolyStoreInsideThumImg: String, callback: ResultCallback<String>) {

        // Several keys are renamed from the parameters: leixin becomes planStoreType, mianji
        // becomes storeArea, store becomes storeType, year becomes teaExperience, and desc1
        // becomes iDescription.
        val json = JSONObject()
        json["planStoreType"] = leixin
        json["storeArea"] = mianji
        json["storeType"] = store
        // The form holds two location pairs. city and addr describe the planned store, while
        // regionId and eaddr fill the regionId and address keys further down.
        json["planStoreRegionId"] = city
        json["planStoreAddress"] = addr
        json["teaExperience"] = year
        json["iDescription"] = desc1
        json["userCardImgUrl"] = userCardUrl
        json["userCardThumImg"] = userCardThumUrl
        json["monopolyStoreImg"] = monopolyStoreImg
        json["monopolyStoreThumImg"] = monopolyStoreThumImg
        json["monopolyStoreInsideImg"] = monopolyStoreInsideImg
        json["monopolyStoreInsideThumImg"] = monopolyStoreInsideThumImg
        json["name"] = name
        json["sex"] = sex
        json["age"] = age
        json["userNumber"] = userid
        // phone maps to the mobile key and tel to the phone key, so the argument order decides
        // which key each number lands in.
        json["mobile"] = phone
        json["phone"] = tel
        json["email"] = email
        json["qq"] = qq
        // regionId is a String here, so it is written as a JSON string, not as a number as in the
        // counter form.
        json["regionId"] = regionId
        json["address"] = eaddr
        json["description"] = desc2
        json["remark"] = remark

        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/MonopolyStore")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(callback)

    }
}
