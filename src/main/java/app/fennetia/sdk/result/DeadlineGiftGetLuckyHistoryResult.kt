/*
 * Carries two history lists, gift wins and lottery records, each entry with a name, picture, reply
 * and shipping status. Both lists are lateinit and throw if read before they are assigned.
 */
package app.fennetia.sdk.result

class DeadlineGiftGetLuckyHistoryResult {

    var status: String? = null
    lateinit var lucky_histories: List<LuckyHistoriesBean>
    lateinit var lottery_histories: List<LotteryHistoriesBean>


    class LuckyHistoriesBean {
        var name: String? = null
        var id: Int = 0
        var main_picture: String? = null
        var shipping_status: Int = 0
        var reply: String? = null
        var is_instant_gift: Boolean = false
    }

    class LotteryHistoriesBean {
        /**
         * Only lottery entries carry shipping_needed, and their time values are kept as strings.
         */
        var shipping_needed: Boolean = false
        var lid: Int = 0
        var name: String? = null
        var main_picture: String? = null
        var open_time: String? = null
        var reply: String? = null
        var redeem_time: String? = null
        var shipping_status: Int = 0
    }
}
