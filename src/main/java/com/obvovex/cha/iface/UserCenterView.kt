/*
 * User main data and user info arrive in separate callbacks; loginLimit is a third path beside
 * onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.UserInfo
import com.obvovex.cha.model.domain.UserMain

interface UserCenterView : BaseView {

    fun onUserMainSucc(userMain : UserMain)

    fun onUserInfoSucc(userInfo : UserInfo)

    fun loginLimit()

}
