/*
 * Builds a route address from a path, a scheme and Bundle extras, then opens it with the
 * activityrouter Routers. Builder collects the values, and createRounter copies them in a fixed
 * order: path, then scheme, then bundle. The bundle setter rewrites mPath from the current path
 * and scheme, so that order matters. go() then opens the final path, either as a plain open or for
 * a result, depending on requestCode.
 */
package com.obvovex.cha.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.github.mzule.activityrouter.router.Routers

class MDRouters {
    var bundle:Bundle?=null
        set(value){
            field = value
            val  keys = value!!.keySet()
            val  buf:StringBuilder = StringBuilder()
            if(keys.size>0){
                for (key in keys) {
                    buf.append(key)
                    buf.append("=")
                    buf.append(value.get(key))
                    buf.append("&")
                }
            }
            val bufStr = buf.toString()
            // Removes the trailing "&" left by the loop, so "a=1&" becomes "a=1".
            if (bufStr.endsWith("&")) {
                buf.deleteCharAt(buf.length - 1)
            }

            val isNet =  path!!.startsWith("http")
            if (isNet) {
                // A web page with a "#" fragment after ".html" keeps its path without extras,
                // because query text appended there would end up inside the fragment.
                if (path!!.contains(".html#")) {
                    mPath = path
                } else {
                    val  isSplit: Boolean = path!!.contains("?")
                    mPath =  path+(if(!isSplit) "?" else "&")+buf.toString()
                }
            }else{
                val  isSplit: Boolean = path!!.contains("?")
                if(!TextUtils.isEmpty(buf.toString())){
                    // A non-web path gets the scheme prefixed unless it already starts with it.
                    // Without extras, only the prefix is added.
                    mPath = if(path!!.startsWith(scheme)){
                        path+(if(!isSplit) "?" else "&")+buf.toString()
                    }else{
                        "$scheme${path}"+(if(!isSplit) "?" else "&")+buf.toString()
                    }
                }else{
                    mPath = if(path!!.startsWith(scheme)){
                        path
                    }else{
                        "${scheme}${path}"
                    }
                }
            }
        }
    var context: Context?=null
    var activity: Activity?=null
    var requestCode:Int = 0;
    var scheme:String = "jiuji://"

    /**
     * Reading returns mPath, which the bundle setter may have rewritten, so the value read is the
     * final route rather than the one assigned.
     */
    var path:String?
        get() = mPath
        set(value) {
            mPath=value
            val isNet  = value!!.startsWith("http")
            if(isNet){
                if (!value.contains("?")) {
                    if (value.contains(".html#")) {
                        mPath=value
                    }else{
                        mPath = value.replace(".html","")
                    }
                }
            }
        }

    private var mPath: String?=null

    /**
     * 页面跳转
     */

    fun go(){
        // A zero requestCode means a plain open using context, or activity when there is no
        // context. Any other code uses activity with openForResult.
        if(requestCode==0){
            Routers.open(context ?: activity!!, path)
        }else{
            Routers.openForResult(activity!!, path,requestCode)
        }

    }


    class Builder() {
        private var path: String?=null
        private var bundle:Bundle?=null
        /**
         * An empty value leaves the router's own default scheme in place, because createRounter
         * copies only a non-empty scheme.
         */
        private var scheme:String = ""
        private var context: Context?=null
        private var activity: Activity?=null
        private var requestCode:Int = 0;

        constructor(scheme:String) : this() {
            this.scheme = scheme
        }
        fun build(path: String): Builder {
            this.path = path
              return  this
        }
        fun bind(bundle: Bundle): Builder {
            this.bundle = bundle
              return  this
        }
        fun requestCode(code: Int): Builder {
            this.requestCode = code
            return  this
        }
        /**
         * Each create overload fills only the matching field on the router. Only a router made
         * from an Activity has an activity for go() to use with a request code.
         */
        fun create(activity: Activity): MDRouters {
            this.activity = activity
            val routers:MDRouters = createRounter()
            routers.activity=activity
            return routers
        }

        fun create(context: Context): MDRouters {
            this.context = context
            val routers:MDRouters = createRounter()
            routers.context=context
            return routers
        }
        private fun createRounter(): MDRouters {
            val routers = MDRouters()
            routers.path = path
            // The scheme is set before the bundle, whose setter builds the path with it.
            if(!TextUtils.isEmpty(this.scheme))
                routers.scheme = scheme
            val isNet = path!!.startsWith("http")
            // A non-web path always gets a bundle, an empty one if none was bound, so the setter
            // runs and adds the scheme. A web path keeps the path setter's result unless extras
            // were bound.
            if(!isNet){
                if(bundle==null){
                    bundle = Bundle()
                }
                routers.bundle = bundle
            }else{
                if(bundle!=null)
                    routers.bundle = bundle
            }
            // The router already defaults to zero, so only a non-zero code is copied.
            if(requestCode!=0)
                routers.requestCode = requestCode
            return routers
        }

    }
}
