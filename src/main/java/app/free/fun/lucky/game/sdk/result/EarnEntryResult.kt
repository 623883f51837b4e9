/*
 * Holds an entry-earning result, with nested holders for the login streak and the player's chance
 * and refill counts; the plain fields start at zero, false or null.
 */
package app.free.`fun`.lucky.game.sdk.result

import app.fennetia.sdk.result.UseDoubleCouponResult

class EarnEntryResult {
    lateinit var continuous_login: ContinuousLoginBean
    var entry_earned: Int = 0
    var is_reward_double: Boolean = false
    /**
     * Reading a lateinit field before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var validation_check: UserRegisterV4Result.HashInfoBean
    lateinit var double_coupon_status: UseDoubleCouponResult.DoubleCouponBean
    var player_status: PlayerStatusBean?=null
    var status: String?=null

    class ContinuousLoginBean {
        var pic: String?=null
        var changed: Boolean=false
        var days: Int=0
    }

    class PlayerStatusBean {

        var remain_chances: Int=0
        var total_entry: Int=0
        var refill_period: Int=0
        var limited_chances: Int=0
        var remain_refill_time: Int=0
    }
}
