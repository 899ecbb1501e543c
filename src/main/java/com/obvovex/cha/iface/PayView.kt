/*
 * Declares nothing of its own, so an implementer supplies only onError.
 */
package com.obvovex.cha.iface

interface PayView : BaseView {

}
