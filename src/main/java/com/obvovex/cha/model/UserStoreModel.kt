/*
 * Sends shop-maintenance requests: loadData fetches shop info, and the two applyChange overloads
 * post either a change request or a transfer request carrying the receiver's details. Every method
 * calls refesh() first and only then checks mUserData; if it is null, no request is sent and no
 * callback is made.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.UserStoreData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 用户维护店铺logic层
 */

class UserStoreModel(context: Context) : BaseModel(context) {

    /***
     * 加载店铺数据
     * @param resultCallback 回调
     */
    fun loadData(resultCallback: ResultCallback<ArrayList<UserStoreData>>) {
        // refesh() runs before the null check on every call in this class, so the check below sees
        // mUserData as it stands after that call.
        refesh()
        if (mUserData != null) {
            // As in UserInfoModel.getInfo, this GET sends the token as "GUID" in upper case.
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppMeService/GetShopInfo")
                    .param("GUID", mUserData!!.token)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }

    /***
     * 申请变更
     * @param condition 变更原因
     * @param subDesc 具体变更描述
     * @param resultCallback 回调
     */
    fun applyChange(condition: String, subDesc: String, resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            json["guid"] = mUserData!!.token
            json["reasonExplain"] = condition
            json["specificChange"] = subDesc
            // This two-argument overload goes to ChangeApply, while the longer overload of the
            // same name below goes to AttornApply, so the argument list picks the endpoint.
            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/ChangeApply")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }

    /***
     * 申请转让
     * @param condition 申请内容
     * @param name 姓名
     * @param age 年龄
     * @param sex 性别
     * @param cardid 身份证号
     * @param levAge 从业经验
     * @param mCash 是否有足够资金
     * @param phone 联系方式
     * @param desc 其他说明
     * @param resultCallback 回调
     */
    fun applyChange(condition: String,
                    name: String,
                    sex: String,
                    age: String,
                    cardid: String,
                    levAge: String,
                    mCash: Boolean,
                    phone: String,
                    desc: String,
                    resultCallback: ResultCallback<String>) {
        // Parameters run name, sex, age, so callers must pass sex before age; each value then
        // lands in its own receiver key.
        refesh()
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            json["guid"] = mUserData!!.token
            json["applyContent"] = condition
            json["receiverName"] = name
            json["receiverAge"] = age
            json["receiverSex"] = sex
            // cardid is sent as receiverNumber and levAge as receiverExperience.
            json["receiverNumber"] = cardid
            json["receiverExperience"] = levAge
            // mCash is sent as a number, not a boolean: true becomes receiverDeposit 1, and false
            // becomes 0.
            if (mCash) {
                json["receiverDeposit"] = 1
            } else {
                json["receiverDeposit"] = 0
            }
            json["receiverMobile"] = phone
            json["receiverDescription"] = desc
            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/AttornApply")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
