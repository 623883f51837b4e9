/*
 * Carries only a reply status string, which stays null until the reply sets it.
 */
package app.fennetia.sdk.result

class DeadlineGiftUpdateShippingAddressResult {
    var status: String? = null
}
