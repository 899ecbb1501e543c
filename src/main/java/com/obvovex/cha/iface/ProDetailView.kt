/*
 * onDetailSucc and onAddCartSucc have empty default bodies, so implementers must write only
 * changeFav and onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.DetailData

interface ProDetailView : BaseView {

    fun onDetailSucc(isCache: Boolean, detailData: DetailData) {

    }


    fun changeFav(isFav: Boolean)

    fun onAddCartSucc(response: String) {

    }
}
