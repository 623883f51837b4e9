/*
 * Carries only a reply status string, which stays null until the reply sets it.
 */
package app.fennetia.sdk.result

class EasterFindEggResult {
    var status: String? = null
}
