/*
 * Holds a reply status and one gift's detail fields, both filled from the reply.
 */
package app.fennetia.sdk.result

/**
 * Answer of deadline_gift/get_info for the gift detail page. The gift is lateinit and throws when
 * read before the response fills it, so read it only on a SUCCESS status.
 */
class DeadlineGiftGetInfoResult {
    var status: String? = null
    lateinit var gift: GiftBean

    /**
     * Status 0 is locked, 1 open for entries, 2 ended and 3 opened (winners drawn). entry_count is
     * the user's own entries in this gift. Numbers default to zero and strings to null when absent.
     */
    class GiftBean {
        var id: Int = 0
        var name: String? = null
        var main_picture: String? = null
        /**
         * The picture, participant and lucky-user lists stay null, not empty, when the reply
         * leaves them out, so check each one before use.
         */
        var pictures: List<String>? = null
        var page_link: String? = null
        var description: String? = null
        var restriction: String? = null
        var end_time: String? = null
        var status: Int = 0
        var entry_count: Int = 0
        var reward_number: Int = 0
        /**
         * Both flags default to false, so a reply without them reads as not lucky and not instant.
         */
        var is_lucky_user: Boolean = false
        var is_instant_gift: Boolean = false
        var participants: List<String>? = null
        var lucky_users: List<String>? = null
    }
}
