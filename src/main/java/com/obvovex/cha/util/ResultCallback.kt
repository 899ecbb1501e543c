/*
 * Checks the response envelope before the generic callback deserialises it. An empty string means
 * success; any other string is taken as the error message. The result.code field picks the case: 1
 * passes result.data on, 10 gives a fixed login-expired message, and anything else gives
 * result.msg.
 */
package com.obvovex.cha.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.callback.GenericsCallback
import com.scorpio.baselib.http.callback.JsonGenericsSerializator

abstract class ResultCallback<T> : GenericsCallback<T>(JsonGenericsSerializator()) {
    override fun validateReponse(responseString: String, id: Int): String {
        // Text that parses to null gets a fixed error message.
        val json = JSON.parseObject(responseString) ?: return "Response is not json data!!!"
        val code = json.getJSONObject("result").getInteger("code")
        return if (null != code && code == 1) {
            // When data is null or empty, msg is passed on in its place.
            var data = json.getJSONObject("result").getString("data")
            if (data.isNullOrEmpty()) {
                data = json.getJSONObject("result").getString("msg")
            }
            setValidateData(data)
            ""
        } else if (null != code && code == 10) {
            "登录过期，请重新登录。"
        } else {
            json.getJSONObject("result").getString("msg")
        }
    }
}
