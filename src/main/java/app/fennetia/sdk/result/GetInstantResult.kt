/*
 * Holds a nullable status and a lateinit instant_gift, whose nested bean carries nullable
 * expire_time and link strings.
 */
package app.fennetia.sdk.result

class GetInstantResult {

    /**
     * instant_gift : {"expire_time":"\u2026\u2026","link":"\u2026\u2026"}
     * status : success
     */

    var status: String? = null
    lateinit var instant_gift: InstantGiftBean

    class InstantGiftBean {
        /**
         * expire_time : ……
         * link : ……
         */

        var expire_time: String? = null
        var link: String? = null
    }
}
