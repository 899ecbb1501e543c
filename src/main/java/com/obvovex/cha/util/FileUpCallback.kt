/*
 * Checks the JSON body of an upload response before GenericsCallback uses it. When result.state is
 * non-zero it returns an error message. Otherwise it stores result.files through setValidateData
 * and returns an empty string.
 */
package com.obvovex.cha.util

import com.alibaba.fastjson.JSON
import com.scorpio.baselib.http.callback.GenericsCallback
import com.scorpio.baselib.http.callback.JsonGenericsSerializator

abstract class FileUpCallback<T>() : GenericsCallback<T>(JsonGenericsSerializator()) {
    override fun validateReponse(responseString: String, id: Int): String {
        val responseObj = JSON.parseObject(responseString) ?: return "Response is not json data!!!"

        val state = responseObj.getJSONObject("result").getInteger("state")
        // State 10 gives a fixed login-expired message. Any other non-zero or missing state
        // reports result.errorMessage, or the whole JSON text when that message is empty.
        if (state != 0) {
            if (state == 10) {
                return "登录过期，请重新登录。"
            } else {
                val errorMessage = responseObj.getJSONObject("result").getString("errorMessage")
                return if (errorMessage.isNullOrEmpty()) {
                    responseObj.toString()
                } else {
                    errorMessage
                }
            }
        }

        var files = responseObj.getJSONObject("result").getString("files")
        // When there is no files value, result.errorMessage is stored instead, so the validated
        // data can be a message.
        if (files.isNullOrEmpty()) {
            files=responseObj.getJSONObject("result").getString("errorMessage")
        }
        setValidateData(files)
        return ""
    }
}
