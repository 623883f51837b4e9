/*
 * Carries a reply status and a verification flag, which is false unless the reply sets it.
 */
package app.fennetia.sdk.result

class SubscriptionVarifyResult {
    var status: String? = null
    var verification_result: Boolean = false
}
