/*
 * Three success callbacks: uploaded logo urls, an update response string, and the UserInfoData
 * list.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.UserInfoData

interface UserInfoView : BaseView {

    fun onPostLogoSucc(urls: String)

    fun onUpDataInfoSucc(response : String)

    fun onInfoSucc(list : ArrayList<UserInfoData>)
}
