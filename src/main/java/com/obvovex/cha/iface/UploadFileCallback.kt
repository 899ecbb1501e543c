/*
 * Not a BaseView: it reports the urls and thumUrls strings and declares no error method.
 */
package com.obvovex.cha.iface

interface UploadFileCallback {

    fun onUploadSucc(urls: String, thumUrls: String)
}
