/*
 * Carries an update-check response with forced and optional update flags and an optional
 * announcement. The announcement holds an image, a title, an enable flag, a target package and
 * country, and the accept and cancel button texts and colors.
 */
package app.fennetia.sdk.result

class AnnouncementGetResult {
    var status: String? = null
    var isForced_update: Boolean = false
    var isOptional_update: Boolean = false
    var announcement: AnnouncementBean? = null

    class AnnouncementBean {
        var id: Int = 0
        var image: String? = null
        var title: String? = null
        var isEnable: Boolean = false
        var package_name: String? = null
        var country_code: String? = null
        var accept_text: String? = null
        var accept_background_color: String? = null
        var accept_text_color: String? = null
        var cancel_text_color: String? = null
        var cancel_background_color: String? = null
    }
}
