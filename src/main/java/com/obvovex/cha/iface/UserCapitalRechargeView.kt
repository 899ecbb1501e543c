/*
 * Adds nothing to BaseView; implementers provide only onError.
 */
package com.obvovex.cha.iface

interface UserCapitalRechargeView : BaseView {
}
