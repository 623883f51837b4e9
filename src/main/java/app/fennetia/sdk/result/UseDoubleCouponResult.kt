/*
 * Holds a nullable status, a lateinit coupon state and a message that defaults to empty rather
 * than null.
 */
package app.fennetia.sdk.result

class UseDoubleCouponResult {
    var status: String ?= null
    lateinit var double_coupon_status: DoubleCouponBean
    var msg: String = ""

    class DoubleCouponBean {
        var has_coupon: Boolean = false
        var activated: Boolean = false
    }
}
