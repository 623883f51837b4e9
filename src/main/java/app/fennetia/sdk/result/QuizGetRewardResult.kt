/*
 * Mutable holder pairing a quiz and its validation hash info with a status string and an optional
 * player status; quiz and validation_check are lateinit, so reading either before it is assigned
 * throws UninitializedPropertyAccessException.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.EarnEntryResult
import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class QuizGetRewardResult {
    lateinit var quiz: UserRegisterV4Result.QuizBean
    lateinit var validation_check: UserRegisterV4Result.HashInfoBean
    var status: String ?= null
    var player_status: EarnEntryResult.PlayerStatusBean ?= null

    class PlayerStatusBean {
        var limited_chances:Int = 0
        var refill_period:Int = 0
        var remain_refill_time:Int = 0
        var remain_chances:Int = 0
        var total_entry:Int = 0
    }

}
