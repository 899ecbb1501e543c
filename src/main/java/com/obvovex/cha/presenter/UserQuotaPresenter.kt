package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserQuotaView
import com.obvovex.cha.model.UserQuotaModel
import com.obvovex.cha.model.domain.QuotaData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call

class UserQuotaPresenter {
    private val mContext: Context
    private val mView:UserQuotaView
    private val mModel: UserQuotaModel
    constructor(applicationContext: Context, view: UserQuotaView){
        mContext = applicationContext;
        mView = view
        mModel = UserQuotaModel(mContext)
    }

    /**
     * The name, type and page values go to the model unchanged. Cached lists and fresh lists both
     * arrive at the same onListSucc, so the view cannot tell them apart.
     */
    fun loadData(name:String,type:Int,page:Int){
        mModel.getList(name,type,page,object :ResultCallback<java.util.ArrayList<QuotaData>>(){
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                // The match runs on the exception's full toString text, so the marker may appear
                // anywhere in it.
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }

            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                if (page==1){//只有第一页才需要读取缓存
                    mView.onListSucc(response as java.util.ArrayList<QuotaData>)
                }

            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<QuotaData>)
            }

        })
    }

    /**
     * The model's String response is passed to backQuotaSucc through toString. Errors take the
     * same login-expired branch as loadData.
     */
    fun backQuota(id:String,count:String){
        mModel.backQuota(id,count,object :ResultCallback<String>(){
            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {

                mView.backQuotaSucc(response.toString())
            }

        })
    }
}
