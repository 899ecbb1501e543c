/*
 * loadAvd has an empty default body, so implementers only need onError; an override receives a
 * banner image string.
 */
package com.obvovex.cha.iface

interface LoadView : BaseView {

    fun loadAvd(bannerImg: String) {

    }
}
