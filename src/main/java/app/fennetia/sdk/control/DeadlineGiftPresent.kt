/*
 * Holds a status, current and next experience points, and a list of unopened level gifts, each
 * with text, a restriction, a page link and a picture.
 */
package app.fennetia.sdk.control

class DeadlineGiftPresent {
    var status: String? = null
    var exp_point: String? = null
    var next_exp_point: String? = null
    var un_opened_level_gifts: List<DeadlineGiftPresentBean>? = null

    class DeadlineGiftPresentBean {
        var name: String? = null
        var description: String? = null
        var restriction: String? = null
        var page_link: String? = null
        var main_picture: String? = null
    }
}
