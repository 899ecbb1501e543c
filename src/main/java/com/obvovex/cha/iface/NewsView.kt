/*
 * Delivers news items with a flag that tells cached data from freshly loaded data; errors go to
 * onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.NewsData

interface NewsView : BaseView {

    fun onNewsSucc(isCache: Boolean, list: ArrayList<NewsData>)

}
