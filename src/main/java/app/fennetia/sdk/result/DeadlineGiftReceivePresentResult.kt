/*
 * Describes a received present; only status is nullable, and special_entry throws if it is read
 * while unassigned.
 */
package app.fennetia.sdk.result

class DeadlineGiftReceivePresentResult {
    var description: String = ""
    var name: String = ""
    var status: String? = null
    var main_picture: String = ""
    var shipping_needed: Boolean = false
    lateinit var special_entry: DeadlineGiftTicketBeanResult
}
