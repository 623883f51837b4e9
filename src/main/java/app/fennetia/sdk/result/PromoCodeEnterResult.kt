/*
 * Carries only a reply status string, which stays null until the reply sets it.
 */
package app.fennetia.sdk.result

class PromoCodeEnterResult {
    var status: String? = null
}
