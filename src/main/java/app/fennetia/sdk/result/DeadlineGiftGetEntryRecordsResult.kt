/*
 * Holds a reply status and its entry records: each record has a gift's id, picture, name, count
 * and status. Reading records before the reply sets it throws.
 */
package app.fennetia.sdk.result

class DeadlineGiftGetEntryRecordsResult {
    var status: String? = null
    lateinit var records: List<RecordsBean>

    class RecordsBean {
        var id: Int = 0
        var main_picture: String? = null
        var name: String? = null
        var count: Int = 0
        var status: Int = 0
    }
}
