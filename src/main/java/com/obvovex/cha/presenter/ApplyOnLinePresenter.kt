/*
 * Turns the online-application form into one fastjson object and hands it to ApplyOnLineModel for
 * posting. postApplyInfo reads the current text of the passed EditText lists. From them it builds
 * one array of existing online stores and one array of planned store platforms, then adds the
 * applicant's personal fields at the root. The model's callback reports success to the view as the
 * response's string form, or failure as the exception's localized message.
 */
package com.obvovex.cha.presenter

import android.content.Context
import android.widget.EditText

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.obvovex.cha.iface.ApplyOnLineView
import com.obvovex.cha.model.ApplyOnLineModel
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class ApplyOnLinePresenter(applicationContext: Context, view: ApplyOnLineView) {

    private val mModel: ApplyOnLineModel
    private val mView: ApplyOnLineView = view
    private val mContext: Context = applicationContext

    init {
        mModel = ApplyOnLineModel(mContext)
    }

    fun postApplyInfo(mName: String, mSex: Boolean, mAge: String, mCardId: String, mPhone: String, mTel: String, mQQ: String, mEmail: String, mCtiyId: Int, mAddr: String, mHashSpecialtyStore: Boolean, mSpecialtyStoreAddr: String, mDesc: String, names: ArrayList<EditText>, links: ArrayList<EditText>, types: ArrayList<EditText>, onLineType: ArrayList<Int>, ages: ArrayList<EditText>, sells: ArrayList<EditText>, goodss: ArrayList<EditText>, descs: ArrayList<EditText>, plantType: ArrayList<EditText>, onLintPlantType: ArrayList<Int>, plantCash: ArrayList<EditText>, mRemark: String) {
        val storeJArray= JSONArray()
        // Each index is one store row. links, types, onLineType, ages, sells, goodss and descs are
        // read at that same index, so each must be at least as long as names. With an empty names
        // list the range 0..-1 is empty and storeJArray stays empty.
        for (index in 0..names.size-1){
            val storeJobj = JSONObject()
            storeJobj["storeName"]= names[index].text.toString()
            storeJobj["storeUrl"]= links[index].text.toString()
            storeJobj["storePlatform"]= types[index].text.toString()
            storeJobj["storeType"]= onLineType[index]
            storeJobj["storeLength"]= ages[index].text.toString()
            storeJobj["storeSales"]= sells[index].text.toString()
            storeJobj["storeProductCount"]= goodss[index].text.toString()
            storeJobj["storeRemark"]= descs[index].text.toString()
            storeJArray.add(storeJobj)
        }
        val storePlantJArray= JSONArray()
        // Same parallel-list rule here: onLintPlantType and plantCash must cover every index of
        // plantType, or the read throws.
        for (index in 0..plantType.size-1){
            val storePlantJobj = JSONObject()
            storePlantJobj["storePlatform"]= plantType[index].text.toString()
            storePlantJobj["storeType"]= onLintPlantType[index]
            storePlantJobj["invest"]= plantCash[index].text.toString()
            storePlantJArray.add(storePlantJobj)
        }
        val jsonRoot= JSONObject()
        jsonRoot["allOnlineStore"]=storeJArray
        jsonRoot["allOnlineStorePlan"]=storePlantJArray
        // hasStore is sent as one of two fixed text values rather than a boolean, while sex below
        // stays a boolean.
        if (mHashSpecialtyStore) {
            jsonRoot["hasStore"]="有"
        } else {
            jsonRoot["hasStore"]="无"
        }
        jsonRoot["storeAddress"]=mSpecialtyStoreAddr
        jsonRoot["name"]=mName
        jsonRoot["sex"]= mSex
        jsonRoot["age"]=mAge
        jsonRoot["userNumber"]=mCardId
        jsonRoot["mobile"]=mPhone
        jsonRoot["phone"]=mTel
        jsonRoot["email"]=mEmail
        jsonRoot["qq"]=mQQ
        // regionId goes out as an Int, while age, card number and phone numbers are sent as the
        // raw strings passed in.
        jsonRoot["regionId"]=mCtiyId
        jsonRoot["address"]=mAddr
        jsonRoot["description"]=mDesc
        jsonRoot["remark"]=mRemark
        mModel.postApplyInfo(jsonRoot,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onApplySucc(response.toString())
            }
        })
    }
}
