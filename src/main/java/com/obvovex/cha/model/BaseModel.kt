/*
 * Gives each request model the context and the user cached under the key user, read once at
 * construction.
 */
package com.obvovex.cha.model

import android.content.Context

import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache

open class BaseModel(var mContext: Context) {

    var mUserData: UserData? = null

    init {
        mUserData = ACache.get(mContext).getAsObject("user") as UserData?
        if (mUserData == null) {
            // A null read also removes the user entry from the cache; refesh skips this step.
            ACache.get(mContext).remove("user")
        }
    }

    fun refesh() {
        mUserData = ACache.get(mContext).getAsObject("user") as UserData?
    }
}
