/*
 * Holds a user's token, name, pwd, memberId and memberName as strings, each starting empty until
 * assigned.
 */
package com.obvovex.cha.model.domain

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through standard Java object serialization.
 */
class UserData : Serializable {
    //token
    var token: String = ""
    //用户名
    var name:String=""
    //密码
    var pwd:String=""
    //用户id
    var memberId:String=""
    //用户昵称
    var memberName:String=""
}
