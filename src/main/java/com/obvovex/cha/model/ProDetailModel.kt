/*
 * Loads product release details and changes favourite and cart state for a product. loadDeta works
 * for guests by sending an empty token. addCart needs user data, while changeFav reads the token
 * directly.
 */
package com.obvovex.cha.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.DetailData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class ProDetailModel(context: Context) : BaseModel(context) {
    fun loadDeta(pid: String, type: Int, callback: ResultCallback<DetailData>) {
        refesh()
        // type picks the endpoint: 0 is the general release, 1 the CB release and 2 the QG
        // release. All three take the same id and guid parameters.
        val url = when (type) {
            0 -> Config.BASE_URL + "services/app/mobileAppIndexService/GetProductRelease"
            1 -> Config.BASE_URL + "services/app/mobileAppCBProductService/GetCBProductRelease"
            2 -> Config.BASE_URL + "services/app/mobileAppQGProductService/GetQGProductRelease"
            else -> ""
        }
        // Starts as an empty string, so without user data the detail request still goes out with
        // an empty guid.
        var token = ""
        if (mUserData != null) {
            token = mUserData!!.token
        }
        OkHttpUtils().get().url(url).param("input.id", pid).param("input.guid", token).tag(mContext).build()
            .execute(callback)
    }

    fun changeFav(releaseid: String, chagne: Boolean, callback: ResultCallback<String>) {
        refesh()
        val json = JSONObject()
        json["releaseId"] = releaseid
        json["guid"] = mUserData!!.token
        val addUrl = Config.BASE_URL + "services/app/mobileAppIndexService/AddMemberCollect"
        // chagne true posts to AddMemberCollect and false to DelMemberCollect; for example
        // changeFav(id, false, cb) removes the favourite. Both endpoints get the same
        // releaseId/guid body.
        val url = if (!chagne) {
            Config.BASE_URL + "services/app/mobileAppIndexService/DelMemberCollect"
        } else {
            addUrl
        }
        OkHttpUtils().postString().url(url).content(json.toString()).build().execute(callback)
    }

    /**
     * 加入购物车
     */
    fun addCart(mContext: Context, releaseId: String, resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData != null) {
            val json = JSONObject()
            json["guid"] = mUserData!!.token
            json["releaseId"] = releaseId
            // The tag comes from the mContext parameter, which shadows the inherited field of the
            // same name.
            OkHttpUtils().postString().url(Config.BASE_URL + "services/app/mobileAppShopCartService/AddShopCart")
                .content(json.toString())
                .tag(mContext).build().execute(resultCallback)
        }
    }
}
