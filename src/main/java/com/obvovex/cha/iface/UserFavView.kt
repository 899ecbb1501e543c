/*
 * Delivers the favourites list, and a raw response string once all entries are deleted.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.UserFavData

interface UserFavView : BaseView {
    fun onFavSucc(list : ArrayList<UserFavData>)

    fun onDelAllSucc(response : String)
}
