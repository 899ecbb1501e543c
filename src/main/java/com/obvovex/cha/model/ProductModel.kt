/*
 * Lists product releases page by page from one endpoint, GetProductReleaseAll. loadData sends only
 * type, name and paging, while loadDataByFilter adds the filter fields read from a JSONObject and
 * a date. Both send an empty guid when there is no user data, so guests can browse.
 */
package com.obvovex.cha.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.ProductData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class ProductModel(context: Context) : BaseModel(context) {
    fun loadData(
        context: Context, productTypeId: Int, productName: String, page: Int,
        callback: ResultCallback<ArrayList<ProductData>>
    ) {
        refesh()
        val token = if (mUserData != null) {
            mUserData!!.token
        } else {
            ""
        }
        // Pages hold 20 items. The request is tagged with the context argument, not the inherited
        // mContext.
        OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppIndexService/GetProductReleaseAll")
            .param("input.productTypeId", productTypeId).param("input.pageSize", 20)
            .param("input.pageIndex", page)
            .param("input.guid", token).param("input.productName", productName).tag(context).build()
            .execute(callback)
    }

    /**
     * json is expected to carry isBuy, shapeId, technicsId, seriesId, brandId and salesModeId.
     * With fastjson a missing key reads back as null, and that null is what gets handed to param.
     */
    fun loadDataByFilter(
        productTypeId: Int,
        json: JSONObject,
        date: String,
        productName: String,
        page: Int,
        resultCallback: ResultCallback<ArrayList<ProductData>>
    ) {
        refesh()
        val token = if (mUserData != null) {
            mUserData!!.token
        } else {
            ""
        }
        // This is the same endpoint as loadData, so the server tells a plain listing from a
        // filtered one only by the extra parameters.
        OkHttpUtils().get()
            .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetProductReleaseAll")
            .param("input.guid", token).param("input.productTypeId", productTypeId).param("input.isBuy", json.getBoolean("isBuy"))
            .param("input.shapeId", json.getString("shapeId")).param("input.technicsId", json.getString("technicsId"))
            .param("input.seriesId", json.getString("seriesId")).param("input.brandId", json.getString("brandId"))
            .param("input.date", date).param("input.pageIndex", page).param("input.productName", productName)
            .param("input.pageSize", 20).param("input.salesModeId", json.getString("salesModeId")).tag(mContext).build()
            .execute(resultCallback)
    }
}
