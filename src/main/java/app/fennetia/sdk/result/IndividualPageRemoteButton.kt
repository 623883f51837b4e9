package app.fennetia.sdk.result

/**
 * Only btn_vis has a non-null default of false; every text field may stay null.
 */
class IndividualPageRemoteButton {

    /**
     * btn_vis : true
     * btn_text : str
     * status : string
     * connect_url : str
     * connect_url2:str
     */

    var btn_vis: Boolean = false
    var btn_text: String? = null
    var status: String? = null
    var connect_url: String? = null
    var connect_url2: String? = null
}
