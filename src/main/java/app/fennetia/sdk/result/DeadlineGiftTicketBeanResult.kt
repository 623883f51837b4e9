/*
 * A picture and a name, used as special_entry by two other classes.
 */
package app.fennetia.sdk.result

class DeadlineGiftTicketBeanResult {
    var main_picture: String = ""
    var name: String = ""
}
