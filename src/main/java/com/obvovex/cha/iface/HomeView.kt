/*
 * Unlike the BaseView family, errors arrive as an Exception, and onSucc takes the list before its
 * cache flag.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.HomeData

interface HomeView {

    fun onSucc(list : ArrayList<HomeData>,isCache: Boolean)

    fun onError(e : Exception)

}
