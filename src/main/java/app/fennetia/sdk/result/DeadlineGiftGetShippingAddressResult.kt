/*
 * Holds a reply's status, whether an address is needed, and the stored shipping address with its
 * contact fields.
 */
package app.fennetia.sdk.result

class DeadlineGiftGetShippingAddressResult {
    var status: String? = null
    var address_needed: Boolean = false
    /**
     * Lateinit: reading it before the reply sets it throws, so check status first. address_needed
     * alone falls back to false when absent.
     */
    lateinit var shipping_address: ShippingAddressBean

    class ShippingAddressBean {
        var id: Int = 0
        var status: Int = 0
        var birth_year: Int = 0
        var city: String? = null
        var zip: String? = null
        var cellphone: String? = null
        var region: String? = null
        var full_name: String? = null
        var reply: String? = null
        var mail: String? = null
        var street_address: String? = null
        var street_address_2: String? = null
        var phone: String? = null
    }
}
