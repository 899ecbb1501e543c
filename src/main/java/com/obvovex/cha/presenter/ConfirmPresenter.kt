/*
 * Loads order-confirmation details and submits orders through ConfirmModel, then reports the
 * result to the ConfirmView. Every error callback handles an exception whose text contains 登录过期
 * (login expired) the same way: it opens the login route and removes the cached "user" entry
 * instead of showing an error. Any other failure passes its localized message to the view.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.ConfirmView
import com.obvovex.cha.model.ConfirmModel
import com.obvovex.cha.model.domain.ConfirmData
import com.obvovex.cha.model.domain.ProductInfo
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class ConfirmPresenter(applicationContext:Context,view:ConfirmView){
    private  val mContext=applicationContext
    private  val mView=view
    private  val mModel= ConfirmModel(mContext)

    /**
     * Requests product info for the given type and ids string, then passes the parsed ConfirmData
     * to the view.
     */
    fun getProInfo(type:Int,ids: String){
        mModel.getProInfo(type,ids,object :ResultCallback<ConfirmData>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onConfirmSucc(response as ConfirmData)

            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }

            }
        })
    }

    /**
     * Submits all cart items in one request. Each ProductInfo becomes a JSON object holding only
     * its shopcartid, so two items with ids 5 and 9 give an array of two objects with shopCartId 5
     * and 9. An empty list sends an empty array.
     */
    fun confirmOrder(remark: String, productInfo: List<ProductInfo>) {
        val array=JSONArray()
        for(info in productInfo){
            var obj= JSONObject()
            obj.put("shopCartId",info.shopcartid)
            array.add(obj)
        }
        mModel.BuyProductAll(remark,array,object :ResultCallback<String>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.confirmSucc(response.toString())
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

        })
    }
    /**
     * Buys a single product by id and quantity rather than by cart entries. Whatever the model
     * returns is passed to the view as a string.
     */
    fun confirmOrderOne(remark: String, id: String, mCount: Int) {
        mModel.BuyProductOne(remark,id,mCount,object :ResultCallback<String>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.confirmSucc(response.toString())
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

        })
    }

}
