/*
 * Fetches the news list through NewsModel and hands it to NewsView. onNewsSucc gets true for a
 * cached copy and false for a fresh response, and onError gets the exception's localized message.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.NewsView
import com.obvovex.cha.model.NewsModel
import com.obvovex.cha.model.domain.NewsData
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class NewsPresenter(context: Context, view: NewsView) {
    private val mContext = context
    private val mView = view
    private val mModel = NewsModel(mContext)

    fun loadData() {
        mModel.newsList(object : ResultCallback<ArrayList<NewsData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // The cached payload is cast straight to the list type, so whatever the model
                // caches must be that type or this cast throws.
                mView.onNewsSucc(true, response as ArrayList<NewsData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onNewsSucc(false, response as ArrayList<NewsData>)
            }
        })
    }
}
