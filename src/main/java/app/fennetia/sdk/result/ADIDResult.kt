/*
 * Holds one server reply's status string, which stays null until the reply sets it.
 */
package app.fennetia.sdk.result

class ADIDResult {
    var status: String? = null
}
