/*
 * Carries a list of deadline gifts and a lucky-user summary; both lateinit fields throw if read
 * before they are assigned.
 */
package app.fennetia.sdk.result

class DeadlineGiftGetListResult {
    var status: String? = null
    var next: Int = 0
    lateinit var lucky_user_count: luckyUserBean
    lateinit var gift_list: List<GiftListBean>

    class GiftListBean {
        var name: String? = null
        var page_link: String? = null
        var end_time: String? = null
        var reward_number: Int = 0
        var main_picture: String? = null
        var product_name: String? = null
        var product_price: String? = null
        var id: Int = 0
        var round: Int = 0
        var entry_count: Int = 0
        var visibility: Int = 0
        var status: Int = 0
        var has_revealed: Boolean = false
        var remain_unlock_time: Long = 0
        var deadline_timestamp: Long = 0
        var entry_returned: Int = 0
        var average_entry_count: Int = 0
        var start_time: String? = null
        var is_lucky_user: Boolean = false
        // Both lists default to null, so a missing list must be handled apart from an empty one.
        var participants: List<String>? = null
        var lucky_users: List<String>? = null
    }

    /**
     * Holds two integer counts that stay 0 until assigned.
     */
    class luckyUserBean {
        var last_7_day: Int = 0
        var total: Int = 0
    }
}
