/*
 * Requests the launcher advertisement through LoadModel and asks the LoadView to show its banner
 * image.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.LoadView
import com.obvovex.cha.model.LoadModel
import com.obvovex.cha.model.domain.LauncherAdv
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class LoadPresenter(applicationContext:Context,view:LoadView){
    private val mContext=applicationContext

    private val mView=view
    private val mModel=LoadModel(mContext)

    fun loadData() {
        mModel.launcherAdv(object :ResultCallback<LauncherAdv>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }


            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                val adv= response as LauncherAdv
                // An empty bannerImg means no image load is requested from the view.
                if (adv.bannerImg.isNotEmpty())mView.loadAvd(adv.bannerImg)

            }

            override fun onCache(response: Any?, id: Int) {
                // Cached advertisements are not forwarded, so only a network reply can trigger
                // loadAvd.
                super.onCache(response, id)

            }
        })
    }
}
