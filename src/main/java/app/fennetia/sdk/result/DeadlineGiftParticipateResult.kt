/*
 * Carries the result of joining a deadline gift: entry counts, a quiz, player status, a revealed
 * gift, a special entry ticket, refill timing and did-you-know text. quiz and special_entry are
 * lateinit and throw when read unassigned, while player_status and gift_revealed are nullable and
 * may stay null.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.EarnEntryResult
import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class DeadlineGiftParticipateResult {
    var status: String? = null
    var ad_shown_times: Int = 0
    var bonus_entries: Int = 0
    lateinit var quiz: UserRegisterV4Result.QuizBean
    var player_status: EarnEntryResult.PlayerStatusBean? = null
    var gift_revealed: RevealedBean? = null
    lateinit var special_entry: DeadlineGiftTicketBeanResult
    var entries_to_scratchoff: Int = 0
    var reset_timestamp: Long = 0
    var num_lottery_tickets: Int = 0
    var participate: Int = 0
    var did_you_know_text: String? = null
    var did_you_know_is_question: Boolean = false
    var did_you_know_available: Boolean = false
    var limited_entry: Int = 0
    var free_entry_limit: Int = 0
    var entered_times: Int = 0
    var free_refill: Boolean = false
    var refill_period: Long = 0
    var remain_refill_time: Long = 0
    var low_show_rate: Boolean = false
    var low_show_rate_reminder: Boolean = false

    /**
     * Holds only the id, name and picture of the revealed gift.
     */
    class RevealedBean {
        var id: Int = 0
        var name: String? = null
        var main_picture: String? = null
    }
}
