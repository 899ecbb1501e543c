package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserStoreView
import com.obvovex.cha.model.UserStoreModel
import com.obvovex.cha.model.domain.UserStoreData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call

class UserStorePresenter {
    private var mContext: Context
    private var mView:UserStoreView
    private var mModel:UserStoreModel
    constructor(
            applicationContext: Context,
            view:UserStoreView
    ){
        mContext = applicationContext
        mView = view
        mModel = UserStoreModel(mContext)
    }
    fun loadData(){
        mModel.loadData(object :ResultCallback<ArrayList<UserStoreData>>(){
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

            // This list has no page number, so every cached result is shown. The quota list shows
            // only page 1 from cache.
            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onListSucc(response as java.util.ArrayList<UserStoreData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<UserStoreData>)
            }

        })
    }

    /**
     * The short form sends only the condition and a description text to the model.
     */
    fun applyInfoChange(condition:String,subDesc:String){
        mModel.applyChange(condition,subDesc,object :ResultCallback<String>(){
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }

            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.applyChangeSucc(response.toString())
            }

        })

    }
    /**
     * The full form passes every field to the model in this order, and mCash is the only field
     * that is not a String. The view gets the same callbacks as with the short form.
     */
    fun applyInfoChange(condition:String,name:String,mSex:String,age:String,cardid:String,levAge:String,mCash:Boolean,phone:String,desc:String){
        mModel.applyChange(condition,name,mSex,age,cardid,levAge,mCash,phone,desc,object :ResultCallback<String>(){
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.applyChangeSucc(response.toString())
            }

        })
    }
}
